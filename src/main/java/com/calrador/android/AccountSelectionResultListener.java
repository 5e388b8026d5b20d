package com.calrador.android;

import android.content.Intent;

/**
 * Receives results from AccountSelectionFragment. onAccountSelectionResult carries a final result,
 * and onProceed carries the intent for the next screen.
 */
public interface AccountSelectionResultListener {

  public void onAccountSelectionResult(final int resultCode, final Intent data);

  public void onProceed(final Intent data);

}
