package com.calrador.android;

import android.content.Intent;

/**
 * Callback to notify main activity about the user selecting a debit card
 */
interface DebitCardSelectListener {
    /**
     * Receives the buyer extras plus bankid and postUrl. It is only called for codes not starting
     * with "CCAVE".
     */
    public void onDebitCardSelected(Intent i);
}
