/*
 * Passes the tapped position and its user to the setup fragment's selectOpponent; it changes no
 * selection flag itself, leaving that to the callback.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;

class UserClickListener implements View.OnClickListener {
    final BmsUserAdapter adapter;
    final int position;
    UserClickListener(BmsUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override public void onClick(View v) {
        adapter.callback.selectOpponent(position, adapter.users.get(position));
    }
}
