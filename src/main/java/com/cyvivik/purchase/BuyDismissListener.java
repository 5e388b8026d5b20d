/*
 * Closes the shared purchase popup and nulls the static field, so the next showPopup builds a new
 * one.
 */
package com.cyvivik.purchase;

import android.view.View;

class BuyDismissListener implements View.OnClickListener {
    final PurchasePopup owner;

    BuyDismissListener(PurchasePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        owner.popupWindow.dismiss();
        owner.popupWindow = null;
    }
}
