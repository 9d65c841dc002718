// Stand-in for the ShanYan one-key-login SDK's auth page, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * Only the views and state the page's click and check listeners reach. No auth page opens here.
 */
class LoginPage {
    final Owner owner = new Owner();
    final Page activity = new Page();

    static class Owner {
        View primaryView;
        View secondaryView;
    }

    static class Page {
        AuthConfig config;
        Context context;
        CheckBox checkBox;
        View checkBoxBackgroundView;
        boolean privacyChecked;
        View privacyClickView;
        View loginButton;
        CheckBox privacyCheckBox;
        CheckBox extraPrivacyCheckBox;
        View loadingView;
        View extraLoadingView;
        View privacyHintView;
    }
}
