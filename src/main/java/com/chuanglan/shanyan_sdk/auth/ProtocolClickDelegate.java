/*
 * Forwards a CustomInterface click to the login page's own login button by simulating a click, so
 * both paths run the same click listeners.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

class ProtocolClickDelegate implements CustomInterface {
    final LoginPage owner;

    ProtocolClickDelegate(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Context context) {
owner.activity.loginButton.performClick();
    }
}
