/*
 * Keeps the privacy-consent flag and the checkbox image on the owning login page in step with the
 * checkbox, then passes each toggle on as a click on the privacy click view.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.widget.CompoundButton;

class CheckImageListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginPage owner;

    CheckImageListener(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            owner.activity.privacyChecked = false;
            if (owner.activity.config.getUncheckedImage() == null) {
                // Without a configured image, a drawable is looked up by name in the host app's
                // package; getIdentifier returns 0 when no such resource exists.
                owner.activity.checkBox.setBackgroundResource(owner.activity.context.getResources().getIdentifier("umcsdk_uncheck_image", "drawable", owner.activity.context.getPackageName()));
            } else {
                owner.activity.checkBox.setBackground(owner.activity.config.getUncheckedImage());
            }
        } else {
            owner.activity.privacyChecked = true;
            if (owner.activity.config.getCheckedImage() == null) {
                owner.activity.checkBox.setBackgroundResource(owner.activity.context.getResources().getIdentifier("umcsdk_check_image", "drawable", owner.activity.context.getPackageName()));
            } else {
                owner.activity.checkBox.setBackground(owner.activity.config.getCheckedImage());
            }
        }
        // Runs in both branches after privacyChecked is updated, so the click handler sees the new
        // value.
        owner.activity.privacyClickView.performClick();
    }
}
