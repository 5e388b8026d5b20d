/*
 * Handles a pick in the filter popup: it closes the popup, reads the label at the tapped position
 * from the fragment's filterLabels, checks the matching radio button and shows that label in
 * selectFilesText.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.ralbedor.iprofapp.R;

class FilterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CourseBatchFragment fragment;
  final ListPopupWindow dialogAdapter;
  
  FilterItemClickListener(CourseBatchFragment fragment, ListPopupWindow dialogAdapter)
  {
    this.fragment = fragment;
    this.dialogAdapter = dialogAdapter;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.dialogAdapter.dismiss();
    // Position indexes filterLabels directly, so the popup rows must keep the same order as that
    // list.
    String label = this.fragment.filterLabels.get(position);
    // The three content labels check a button in assetTypeGroup, and the two test labels check one
    // in testTypeGroup; a label matching none of the five changes nothing beyond closing the
    // popup.
    if (label.equals("All files"))
    {
      this.fragment.assetTypeGroup.check(R.id.rb_all);
      this.fragment.selectFilesText.setText("All files");
    }
    else if (label.equals("Multimedia"))
    {
      this.fragment.assetTypeGroup.check(R.id.rb_multimedia);
      this.fragment.selectFilesText.setText("Multimedia");
    }
    else if (label.equals("Notes"))
    {
      this.fragment.assetTypeGroup.check(R.id.rb_notes);
      this.fragment.selectFilesText.setText("Notes");
    }
    else if (label.equals("Attempted"))
    {
      this.fragment.testTypeGroup.check(R.id.rb_test_attempted);
      this.fragment.selectFilesText.setText("Attempted");
    }
    else if (label.equals("Unattempted"))
    {
      this.fragment.testTypeGroup.check(R.id.rb_test_unattempted);
      this.fragment.selectFilesText.setText("Unattempted");
    }
  }
}
