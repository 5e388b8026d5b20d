package com.cyvivik.purchase;

import android.view.View;

import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class BuyNowClickListener implements View.OnClickListener {
    final PurchasePopup owner;

    BuyNowClickListener(PurchasePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick (View v) {
        // Guest users go to login instead of buying. The popup stays open and nothing is logged.
        if(UserSession.getInstance().getLoginResult().is_guest_user()){
            // this is guest user
            // go to login screen
            owner.startLoginActivity();
        } else {
            // buy now click listener
            owner.confirmBuyNow();
        }
    }
}
