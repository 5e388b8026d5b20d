package com.calrador.android;

import android.content.Intent;

/**
 * Receives results from AccountSelectionFragment. onResult2 carries a final result, and onProceed
 * carries the intent for the next screen.
 */
public interface FragmentResultListener2 {

  public void onResult2(final int resultCode, final Intent data);

  public void onProceed(final Intent data);

}
