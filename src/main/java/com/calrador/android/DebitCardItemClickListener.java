/*
 * Forwards each row click to the fragment's handleCardSelection as a debit card choice, passing
 * the host activity's launching intent and the clicked position.
 */
package com.calrador.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener to handle card item click
 */

class DebitCardItemClickListener implements AdapterView.OnItemClickListener {
    final CardOptionsFragment fragment;

    DebitCardItemClickListener(CardOptionsFragment cardOptionsFragment) {
        this.fragment = cardOptionsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads fragment.activity, which onAttach sets.
        this.fragment.handleCardSelection(this.fragment.activity.getIntent(), false, position);
    }
}
