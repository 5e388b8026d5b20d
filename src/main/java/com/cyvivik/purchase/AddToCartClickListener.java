package com.cyvivik.purchase;

import android.view.View;

import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class AddToCartClickListener implements View.OnClickListener {
    final PurchasePopup owner;

    AddToCartClickListener(PurchasePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        // Guest users go to login instead of adding to cart. The popup stays open and nothing is
        // logged.
        if(UserSession.getInstance().getLoginResult().is_guest_user()){
            // this is guest user
            // go to login screen
            owner.startLoginActivity();
        } else {
            // add to cart click listener
            owner.confirmAddToCart();
        }
    }
}
