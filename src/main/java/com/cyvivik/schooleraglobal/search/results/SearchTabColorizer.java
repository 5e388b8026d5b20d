/*
 * Gives the tab strip the same primary color for every tab's indicator, read through the owning
 * fragment's resources, which needs the fragment attached.
 */
package com.cyvivik.schooleraglobal.search.results;

import com.cyvivik.schooleraglobal.search.view.TabIndicatorColorizer;
import com.ralbedor.iprofapp.R;

class SearchTabColorizer implements TabIndicatorColorizer {

  SearchResultFragment owner;

  SearchTabColorizer(SearchResultFragment owner) {
    this.owner = owner;
  }

  @Override
  public int getIndicatorColor(int position) {
    return owner.getResources().getColor(R.color.ColorPrimary);
  }
}
