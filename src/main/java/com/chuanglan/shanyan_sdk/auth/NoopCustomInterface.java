/*
 * Provides a CustomInterface whose onClick ignores the click and does nothing.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

class NoopCustomInterface implements CustomInterface {
    @Override
    public void onClick(Context context) {
    }
}
