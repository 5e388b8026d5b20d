/*
 * Scrolls the fragment's question status list to the fragment's current page, reading both fields
 * when run rather than when built.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class ScrollToSelectionRunnable implements Runnable {

  final TakeTestFragment fragment;

  ScrollToSelectionRunnable(TakeTestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.questionStatusList.setSelection(fragment.currentPage);
  }
}
