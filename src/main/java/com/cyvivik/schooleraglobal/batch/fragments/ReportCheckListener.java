/*
 * Check-change handler for one content item's report toggle: it stores "3" in the item's report
 * field when checked, "4" when unchecked and an empty string when no button is given, then redraws
 * the content list.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.widget.CompoundButton;

import com.cyvivik.schooleraglobal.batch.models.Content;

class ReportCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CourseBatchFragment fragment;
  final Content cur;
  
  ReportCheckListener(CourseBatchFragment fragment, Content cur)
  {
    this.fragment = fragment;
    this.cur = cur;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (button == null)
    {
      this.cur.setAsset_Report("");
      this.cur.setAsset_Report_Id(this.cur.getAsset_Report_Id());
    }
    else if (isChecked)
    {
      this.cur.setAsset_Report("3");
      this.cur.setAsset_Report_Id(this.cur.getAsset_Report_Id());
    }
    else
    {
      this.cur.setAsset_Report("4");
      this.cur.setAsset_Report_Id(this.cur.getAsset_Report_Id());
    }
    // The redraw runs after every branch, so the list always shows the new value.
    this.fragment.contentAdapter.notifyDataSetChanged();
  }
}
