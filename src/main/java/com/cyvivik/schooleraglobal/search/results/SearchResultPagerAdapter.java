/*
 * Builds the result tab pages for SearchResultFragment from that fragment's fields. The page count
 * and titles come from the owner's tabNames. getItem chooses a fragment type from the name at a
 * position, fills a new Bundle with the keyword, the listing, that section's list and count and
 * the suggested keyword, stores it in the owner's fragmentArgs, and sets it as the page's
 * arguments. Returning POSITION_NONE from getItemPosition makes the pager drop and rebuild its
 * pages whenever it is told the data changed.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.base.ui.BaseFragment;

class SearchResultPagerAdapter extends FragmentStatePagerAdapter {

  SearchResultFragment owner;
  final int coursesIndex, testsIndex, videosIndex;

  public SearchResultPagerAdapter(SearchResultFragment owner, FragmentManager fm,
      CharSequence[] tabTitles2, int mNumOfTabs) {
    super(fm);
    this.owner = owner;
    coursesIndex = 0;
    testsIndex = 1;
    videosIndex = 2;
  }

  @Override
  public Fragment getItem(int position) {
    BaseFragment fragment = null;
    ;
    // Names are appended in the fixed order Courses, Tests, Videos, so position 0 can hold any of
    // the three, position 1 only Tests or Videos, and position 2 only Videos. For example, with
    // tabNames [Tests, Videos], position 0 matches Tests, and position 1 goes straight to its
    // Videos check.
    switch (position) {
      case 0:
        // Each branch builds a new Bundle rather than reusing one, so pages never share argument
        // objects.
        if (owner.tabNames.get(position).equalsIgnoreCase("Courses")) {
          fragment = new SearchResultsFragment();
          owner.fragmentArgs = new Bundle();
          owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
          owner.fragmentArgs.putString("listing",owner.listing);
          owner.fragmentArgs.putParcelableArrayList("list", owner.courses);
          owner.fragmentArgs.putString("count", owner.coursesCount);
          // Only the courses tab receives the saved flag.
          owner.fragmentArgs.putString("isSaved",owner.isSaved);
          owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);
          fragment.setArguments(owner.fragmentArgs);
          break;
        } else if (owner.tabNames.get(position).equalsIgnoreCase("Tests")) {
          fragment = new TestResultsFragment();
          owner.fragmentArgs = new Bundle();
          owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
          owner.fragmentArgs.putString("listing", owner.listing);
          owner.fragmentArgs.putParcelableArrayList("list", owner.tests);
          owner.fragmentArgs.putString("count", owner.testsCount);
          owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);

          fragment.setArguments(owner.fragmentArgs);
          break;
        } else if (owner.tabNames.get(position).equalsIgnoreCase("Videos")) {
          fragment = new VideoResultsFragment();
          owner.fragmentArgs = new Bundle();
          owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
          owner.fragmentArgs.putString("listing", owner.listing);
          owner.fragmentArgs.putParcelableArrayList("list", owner.videos);
          owner.fragmentArgs.putString("count", owner.videosCount);
          owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);
          fragment.setArguments(owner.fragmentArgs);
          break;
        }
        // no tab name matched: fall through to the next position's checks
      case 1:
        // At position 1 only Tests or Videos can appear, because Courses, when present, is always
        // first.
        if(owner.tabNames.get(position).equalsIgnoreCase("Tests")) {
          fragment = new TestResultsFragment();
          owner.fragmentArgs = new Bundle();
          owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
          owner.fragmentArgs.putString("listing",owner.listing);
          owner.fragmentArgs.putParcelableArrayList("list", owner.tests);
          owner.fragmentArgs.putString("count", owner.testsCount);
          owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);

          fragment.setArguments(owner.fragmentArgs);
          break;
        } else if(owner.tabNames.get(position).equalsIgnoreCase("Videos")) {
          fragment = new VideoResultsFragment();
          owner.fragmentArgs = new Bundle();
          owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
          owner.fragmentArgs.putString("listing", owner.listing);
          owner.fragmentArgs.putParcelableArrayList("list", owner.videos);
          owner.fragmentArgs.putString("count", owner.videosCount);
          owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);

          fragment.setArguments(owner.fragmentArgs);
          break;
        }
        // no tab name matched: fall through to the videos tab
      case 2:
        // The third tab can only be Videos, so this case needs no name check.
        fragment = new VideoResultsFragment();
        owner.fragmentArgs = new Bundle();
        owner.fragmentArgs.putString("extra_search_string", owner.searchKeyword);
        owner.fragmentArgs.putString("listing", owner.listing);
        owner.fragmentArgs.putParcelableArrayList("list", owner.videos);
        owner.fragmentArgs.putString("count", owner.videosCount);
        owner.fragmentArgs.putString("suggested_keyword", owner.suggestedKeyword);
        fragment.setArguments(owner.fragmentArgs);
        break;
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // Equals the number of sections found in the reply, from zero to three for a single reply.
    return owner.tabNames.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return owner.tabNames.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // With POSITION_NONE the pager treats every existing page as gone on a data change and asks
    // getItem again.
    return POSITION_NONE;
  }
}
