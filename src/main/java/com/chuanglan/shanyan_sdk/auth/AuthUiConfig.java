/*
 * Collects the look and behavior settings of the login authorization page through a fluent
 * builder. The constructor gives every field a starting value, and each setter overwrites one or a
 * few fields and returns the same instance so calls can be chained. build then hands this object
 * to the AuthConfig constructor. Fields are package-private, so code in the same package reads
 * them directly rather than through getters. Custom views accumulate in a list that is created on
 * first use and kept in call order; for every other field the last setter call wins.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import com.chuanglan.shanyan_sdk.callback.ViewClickListener;
import com.chuanglan.shanyan_sdk.view.CustomViewEntry;

public class AuthUiConfig {
    Drawable background;
    String titleText;
    String subtitleText;
    int navColor;
    String loginButtonText;
    int logoColor;
    int textSize;
    boolean hasCheckbox;
    boolean checkboxChecked;
    int padding;
    Drawable checkboxImage;
    int marginTop;
    int buttonWidth;
    int privacyColor;
    int privacyTextSize;
    boolean privacyBold;
    int buttonHeight;
    int buttonColor;
    int buttonTextColor;

    int navHeight;
    int logoTop;
    boolean loginCheckedDefault;
    Drawable protocolBackground;
    int protocolColor;
    int protocolBtnColor;
    int numberColor;
    int numberTop;
    int sloganColor;
    int sloganTop;
    int numberTextSize;
    int dialogTop;
    int dialogColor;
    int dialogTextColor;
    int sloganTextColor;
    int sloganSize;
    boolean dialogMode;
    int protocolTextSize;
    String loginText;
    int loginTop;
    int loginTextColor;
    int loginBtnColor;
    int loginBtnId;
    Drawable logoDrawable;
    int logoId;
    int logoSize;
    Drawable checkboxDrawable;
    Drawable backDrawable;
    boolean statusBarVisible;
    boolean statusBarTransparent;
    int dialogStatusColor;
    int backgroundTop;
    int backButtonColor;

    boolean gestureEnabled;
    String protocolName;
    String protocolUrl;
    String protocolName2;
    String protocolPrefix;
    String protocolSuffix;
    int protocolPadding;
    String numberPrefix;
    String brandName;
    String sloganText;
    String authPageTag;
    String titleName;
    String privacyUrl;
    int protocolNormalColor;
    int protocolLinkColor;
    int numberSize;
    int sloganTextSize;
    int logoPadding;
    int navPadding;
    int pageStyle;
    int checkboxPadding;
    boolean dialogOpen;
    boolean disableGesture;
    boolean shadowEnabled;
    int dialogWidth;
    int dialogHeight;
    int dialogOffsetX;
    int dialogOffsetY;
    View customView;
    boolean loadingShown;
    /**
     * Holds the entries added by addCustomView, in call order. It stays null until the first
     * non-null view is added, so readers must handle a null list as well as an empty one.
     */
    ArrayList<CustomViewEntry> customViews;

    /**
     * Assigns every field explicitly, even nulls, zeros and false that Java would already default
     * to. The text defaults are the two Chinese labels, and sizes such as numberTextSize 18 and
     * logoSize 46 are stored as plain ints.
     */
    public AuthUiConfig() {
        background = null;
        titleText = null;
        subtitleText = null;
        navColor = -1;
        loginButtonText = "免密登录";
        logoColor = -0xf7f7f8;
        textSize = 16;
        hasCheckbox = true;
        checkboxChecked = false;
        padding = 25;
        checkboxImage = null;
        marginTop = 0;
        buttonWidth = -1;
        privacyColor = -1;
        privacyTextSize = 25;
        privacyBold = false;
        buttonHeight = 50;
        buttonColor = -1;
        buttonTextColor = -1;

        navHeight = 75;
        logoTop = 75;
        loginCheckedDefault = false;
        protocolBackground = null;
        protocolColor = -1;
        protocolBtnColor = -1;
        numberColor = -0xcccccd;
        numberTop = 140;
        sloganColor = -1;
        sloganTop = -1;
        numberTextSize = 18;
        dialogTop = 195;
        dialogColor = -1;
        dialogTextColor = -1;
        sloganTextColor = -0x666667;
        sloganSize = 10;
        dialogMode = false;
        protocolTextSize = 15;
        loginText = "本机号码一键登录";
        loginTop = 220;
        loginTextColor = -1;
        loginBtnColor = -1;
        loginBtnId = -1;
        logoDrawable = null;
        logoId = -1;
        logoSize = 46;
        checkboxDrawable = null;
        backDrawable = null;
        statusBarVisible = true;
        statusBarTransparent = false;
        dialogStatusColor = -1;
        backgroundTop = 30;
        backButtonColor = -1;
        gestureEnabled = false;
        protocolName = null;
        protocolUrl = null;
        protocolName2 = null;
        protocolPrefix = null;
        protocolSuffix = null;
        protocolPadding = 10;
        numberPrefix = null;
        brandName = null;
        sloganText = null;
        authPageTag = null;
        titleName = null;
        privacyUrl = null;
        protocolNormalColor = -0x99999a;
        protocolLinkColor = -0xff7a30;
        numberSize = 13;
        sloganTextSize = 13;
        logoPadding = 10;
        navPadding = 10;
        pageStyle = 0;
        checkboxPadding = 10;
        dialogOpen = false;
        disableGesture = false;
        shadowEnabled = false;
        // These four values are kept until setDialog overwrites all of them together with the
        // shadow flag.
        dialogWidth = 300;
        dialogHeight = 500;
        dialogOffsetX = 0;
        dialogOffsetY = 0;
        customView = null;
        loadingShown = false;
        customViews = null;
    }

    /**
     * Like every setter here, this stores the value without any range or null check and returns
     * this, so calls chain as new AuthUiConfig().setX(..).setY(..).build().
     */
    public AuthUiConfig setLoginBtnId(int loginBtnId) {
        this.loginBtnId = loginBtnId;
        return this;
    }

    /**
     * Each call creates a new AuthConfig and passes it this builder, so set every field you need
     * before calling build.
     */
    public AuthConfig build() {
        return new AuthConfig(this);
    }

    public AuthUiConfig setDialogTop(int dialogTop) {
        this.dialogTop = dialogTop;
        return this;
    }

    /**
     * Sets both protocol text colors in one call and replaces the constructor defaults. The other
     * protocol color fields, protocolColor and protocolBtnColor, are left untouched.
     */
    public AuthUiConfig setProtocolColors(int normalColor, int linkColor) {
        this.protocolNormalColor = normalColor;
        this.protocolLinkColor = linkColor;
        return this;
    }

    public AuthUiConfig setCheckboxChecked(boolean checked) {
        this.checkboxChecked = checked;
        return this;
    }

    public AuthUiConfig setProtocolPadding(int padding) {
        this.protocolPadding = padding;
        return this;
    }

    public AuthUiConfig setLogoColor(int color) {
        this.logoColor = color;
        return this;
    }

    /**
     * A null customView makes the call a no-op, and the list stays as it was, possibly still null.
     * Otherwise the view, its two flags and its listener are wrapped in a new CustomViewEntry and
     * appended, so adding the same view twice yields two entries.
     */
    public AuthUiConfig addCustomView(View customView, boolean shortWide, boolean showTop, ViewClickListener clickListener) {
        if (customView != null) {
            if (customViews == null) {
                customViews = new ArrayList<>();
            }
            CustomViewEntry entry = new CustomViewEntry();
            entry.shortWide = shortWide;
            entry.showTop = showTop;
            entry.view = customView;
            entry.listener = clickListener;
            customViews.add(entry);
        }
        return this;
    }

    public AuthUiConfig setStatusBarTransparent(boolean transparent) {
        this.statusBarTransparent = transparent;
        return this;
    }

    public AuthUiConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * The first argument is stored in disableGesture, not gestureEnabled, so this call and
     * setGestureEnabled control two separate flags. Width, height, both offsets and the shadow
     * flag are overwritten together, so pass the defaults (300, 500, 0, 0) for any value you don't
     * mean to change.
     */
    public AuthUiConfig setDialog(boolean gesture, int width, int height, int offsetX, int offsetY, boolean shadowEnabled) {
        this.disableGesture = gesture;
        this.dialogWidth = width;
        this.dialogHeight = height;
        this.dialogOffsetX = offsetX;
        this.dialogOffsetY = offsetY;
        this.shadowEnabled = shadowEnabled;
        return this;
    }

    /**
     * Overwrites all five protocol fields, so passing null for any of them clears a value set
     * earlier. Only the first name is paired with a URL parameter, and privacyUrl is a separate
     * field this method leaves alone.
     */
    public AuthUiConfig setProtocols(String protocolName, String protocolUrl, String protocolName2, String prefix, String suffix) {
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
        this.protocolName2 = protocolName2;
        this.protocolPrefix = prefix;
        this.protocolSuffix = suffix;
        return this;
    }

    public AuthUiConfig setLogoDrawable(Drawable drawable) {
        this.logoDrawable = drawable;
        return this;
    }

    public AuthUiConfig setProtocolTextSize(int size) {
        this.protocolTextSize = size;
        return this;
    }

    public AuthUiConfig setNumberColor(int color) {
        this.numberColor = color;
        return this;
    }

    public AuthUiConfig setBackButtonColor(int color) {
        this.backButtonColor = color;
        return this;
    }

    public AuthUiConfig setLoginText(String text) {
        this.loginText = text;
        return this;
    }

    public AuthUiConfig setLoginTextColor(int color) {
        this.loginTextColor = color;
        return this;
    }

    public AuthUiConfig setLogoId(int logoId) {
        this.logoId = logoId;
        return this;
    }

    /**
     * Writes loginButtonText only; setLoginText writes the separate loginText field, and each has
     * its own Chinese default.
     */
    public AuthUiConfig setLoginButtonText(String text) {
        this.loginButtonText = text;
        return this;
    }

    public AuthUiConfig setNavColor(int color) {
        this.navColor = color;
        return this;
    }

    public AuthUiConfig setSloganTextColor(int color) {
        this.sloganTextColor = color;
        return this;
    }

    public AuthUiConfig setBackgroundTop(int top) {
        this.backgroundTop = top;
        return this;
    }

    public AuthUiConfig setLoginBtnColor(int color) {
        this.loginBtnColor = color;
        return this;
    }

    /**
     * Writes gestureEnabled only; setDialog controls the separate disableGesture flag.
     */
    public AuthUiConfig setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        return this;
    }

    public AuthUiConfig setPrivacyBold(boolean bold) {
        this.privacyBold = bold;
        return this;
    }

    /**
     * loginCheckedDefault and checkboxChecked are distinct fields with distinct setters, both
     * false by default, and setting one does not change the other.
     */
    public AuthUiConfig setLoginCheckedDefault(boolean checked) {
        this.loginCheckedDefault = checked;
        return this;
    }

    public AuthUiConfig setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
        return this;
    }

    public AuthUiConfig setLogoSize(int size) {
        this.logoSize = size;
        return this;
    }
}
