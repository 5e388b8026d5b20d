/*
 * Handles a tap in a test's popup menu: only the delete entry reacts, closing the popup and then
 * showing the fragment's delete confirmation dialog built for the stored page value.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.ralbedor.iprofapp.R;

class DeleteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CourseBatchFragment fragment;
  final ListPopupWindow dialogAdapter;
  final String analyticsPage;
  
  DeleteItemClickListener(CourseBatchFragment fragment, ListPopupWindow dialogAdapter, String analyticsPage)
  {
    this.fragment = fragment;
    this.dialogAdapter = dialogAdapter;
    this.analyticsPage = analyticsPage;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The choice is by the clicked row's view id, not its position, so rows with any other id do
    // nothing and the popup stays open.
    switch (view.getId())
    {
    case R.id.m_test_delete: 
      this.dialogAdapter.dismiss();
      this.fragment.buildTestDeleteDialog(this.analyticsPage).show();
      break;
    default: 
      break;
    }
  }
}
