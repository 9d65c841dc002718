/*
 * Reacts to a checkbox toggle by reapplying the configured checkbox background drawable to the
 * owning login page's background view.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.widget.CompoundButton;

class BackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginPage owner;

    BackgroundCheckListener(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no configured background the view is left as it is; when one is configured, the
        // same drawable is applied whether the box is checked or unchecked.
        if (owner.activity.config.getCheckBoxBackground() != null) {
            owner.activity.checkBoxBackgroundView.setBackground(owner.activity.config.getCheckBoxBackground());
        }
    }
}
