package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyvivik.schooleraglobal.help.activities.CyvivikHelpActivity;

/**
 * The "contact us" words after the question of the documents screen: they open help, where the
 * user can write to the team.
 */
class TrailingLinkSpan extends ClickableSpan {
    final DocsUploadFragment parent;

    TrailingLinkSpan(DocsUploadFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View widget) {
        parent.startActivity(new Intent(parent.getActivity(), CyvivikHelpActivity.class));
    }
}
