/*
 * Continue-button handler that passes the spinner position plus one to proceedWithBank, so the
 * first item maps to index 1, since proceedWithBank ignores 0.
 */
package com.calrador.android;

import android.view.View;
import android.widget.Spinner;

class BankContinueListener implements View.OnClickListener {

  private final Spinner bankSpinner;
  final NetbankingFragment fragment;

  BankContinueListener(NetbankingFragment fragment, Spinner spinner) {
    this.fragment = fragment;
    bankSpinner = spinner;
  }

  @Override
  public void onClick(View v) {
    fragment.proceedWithBank(bankSpinner.getSelectedItemPosition() + 1);
  }

}
