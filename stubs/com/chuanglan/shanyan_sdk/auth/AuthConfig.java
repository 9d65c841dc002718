// Stand-in for the ShanYan one-key-login SDK's built auth-page config, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import com.chuanglan.shanyan_sdk.view.CustomViewEntry;

/**
 * The auth-page look built by AuthUiConfig.build(): a copy of the builder's fields, so setters
 * called on the builder afterwards do not change it.
 */
public class AuthConfig {
    Drawable background, checkboxImage, protocolBackground, logoDrawable, checkboxDrawable,
            backDrawable;
    String titleText, subtitleText, loginButtonText, loginText, protocolName, protocolUrl,
            protocolName2, protocolPrefix, protocolSuffix, numberPrefix, brandName, sloganText,
            authPageTag, titleName, privacyUrl;
    int navColor, logoColor, textSize, padding, marginTop, buttonWidth, privacyColor,
            privacyTextSize, buttonHeight, buttonColor, buttonTextColor, navHeight, logoTop,
            protocolColor, protocolBtnColor, numberColor, numberTop, sloganColor, sloganTop,
            numberTextSize, dialogTop, dialogColor, dialogTextColor, sloganTextColor,
            sloganSize, protocolTextSize, loginTop, loginTextColor, loginBtnColor, loginBtnId,
            logoId, logoSize, dialogStatusColor, backgroundTop, backButtonColor,
            protocolPadding, protocolNormalColor, protocolLinkColor, numberSize, sloganTextSize,
            logoPadding, navPadding, pageStyle, checkboxPadding, dialogWidth, dialogHeight,
            dialogOffsetX, dialogOffsetY;
    boolean hasCheckbox, checkboxChecked, privacyBold, loginCheckedDefault, dialogMode,
            statusBarVisible, statusBarTransparent, gestureEnabled, dialogOpen, disableGesture,
            shadowEnabled, loadingShown;
    View customView;
    ArrayList<CustomViewEntry> customViews;

    public AuthConfig(AuthUiConfig b) {
        background = b.background; checkboxImage = b.checkboxImage;
        protocolBackground = b.protocolBackground; logoDrawable = b.logoDrawable;
        checkboxDrawable = b.checkboxDrawable; backDrawable = b.backDrawable;
        titleText = b.titleText; subtitleText = b.subtitleText; loginButtonText = b.loginButtonText;
        loginText = b.loginText; protocolName = b.protocolName; protocolUrl = b.protocolUrl;
        protocolName2 = b.protocolName2; protocolPrefix = b.protocolPrefix;
        protocolSuffix = b.protocolSuffix; numberPrefix = b.numberPrefix; brandName = b.brandName;
        sloganText = b.sloganText; authPageTag = b.authPageTag; titleName = b.titleName;
        privacyUrl = b.privacyUrl;
        navColor = b.navColor; logoColor = b.logoColor; textSize = b.textSize; padding = b.padding;
        marginTop = b.marginTop; buttonWidth = b.buttonWidth; privacyColor = b.privacyColor;
        privacyTextSize = b.privacyTextSize; buttonHeight = b.buttonHeight;
        buttonColor = b.buttonColor; buttonTextColor = b.buttonTextColor; navHeight = b.navHeight;
        logoTop = b.logoTop; protocolColor = b.protocolColor; protocolBtnColor = b.protocolBtnColor;
        numberColor = b.numberColor; numberTop = b.numberTop; sloganColor = b.sloganColor;
        sloganTop = b.sloganTop; numberTextSize = b.numberTextSize; dialogTop = b.dialogTop;
        dialogColor = b.dialogColor; dialogTextColor = b.dialogTextColor;
        sloganTextColor = b.sloganTextColor; sloganSize = b.sloganSize;
        protocolTextSize = b.protocolTextSize; loginTop = b.loginTop;
        loginTextColor = b.loginTextColor; loginBtnColor = b.loginBtnColor;
        loginBtnId = b.loginBtnId; logoId = b.logoId; logoSize = b.logoSize;
        dialogStatusColor = b.dialogStatusColor; backgroundTop = b.backgroundTop;
        backButtonColor = b.backButtonColor; protocolPadding = b.protocolPadding;
        protocolNormalColor = b.protocolNormalColor; protocolLinkColor = b.protocolLinkColor;
        numberSize = b.numberSize; sloganTextSize = b.sloganTextSize; logoPadding = b.logoPadding;
        navPadding = b.navPadding; pageStyle = b.pageStyle; checkboxPadding = b.checkboxPadding;
        dialogWidth = b.dialogWidth; dialogHeight = b.dialogHeight; dialogOffsetX = b.dialogOffsetX;
        dialogOffsetY = b.dialogOffsetY;
        hasCheckbox = b.hasCheckbox; checkboxChecked = b.checkboxChecked;
        privacyBold = b.privacyBold; loginCheckedDefault = b.loginCheckedDefault;
        dialogMode = b.dialogMode; statusBarVisible = b.statusBarVisible;
        statusBarTransparent = b.statusBarTransparent; gestureEnabled = b.gestureEnabled;
        dialogOpen = b.dialogOpen; disableGesture = b.disableGesture;
        shadowEnabled = b.shadowEnabled; loadingShown = b.loadingShown;
        customView = b.customView;
        // The list is copied too, so views added to the builder later do not show up here.
        customViews = b.customViews == null ? null : new ArrayList<>(b.customViews);
    }

    // setProtocols(protocolName, protocolUrl, protocolName2, prefix, suffix) fills these four.
    public String getPrivacyPrefix() {
        return protocolPrefix;
    }

    public String getPrivacySuffix() {
        return protocolSuffix;
    }

    public String getFirstClauseName() {
        return protocolName;
    }

    public String getSecondClauseName() {
        return protocolName2;
    }

    // AuthUiConfig has no setter for the values below, so they always read as unset and the auth
    // page keeps its own defaults (joiners 和/、, 《》 marks, centred text, package drawables).
    public String getThirdClauseName() {
        return null;
    }

    public String getFirstClauseJoiner() {
        return null;
    }

    public String getSecondClauseJoiner() {
        return null;
    }

    public String getThirdClauseJoiner() {
        return null;
    }

    public boolean isClauseMarksHidden() {
        return false;
    }

    public boolean isPrivacyTextLeftAligned() {
        return false;
    }

    public Drawable getCheckBoxBackground() {
        return null;
    }

    public Drawable getUncheckedImage() {
        return null;
    }

    public Drawable getCheckedImage() {
        return null;
    }
}
