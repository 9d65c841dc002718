/*
 * Forwards any click on its view to the login page owner's primaryView through performClick,
 * running that view's click handling.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
    final LoginPage holder;

    PrimaryClickListener(LoginPage loginPage) {
        this.holder = loginPage;
    }

    @Override
    public void onClick(View view) {
        holder.owner.primaryView.performClick();
    }
}
