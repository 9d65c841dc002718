/*
 * Forwards any click on its view to the login page owner's secondaryView through performClick,
 * running that view's click handling.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final LoginPage holder;

    SecondaryClickListener(LoginPage loginPage) {
        this.holder = loginPage;
    }

    @Override
    public void onClick(View view) {
        holder.owner.secondaryView.performClick();
    }
}
