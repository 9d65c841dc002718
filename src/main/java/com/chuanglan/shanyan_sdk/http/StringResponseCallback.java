/*
 * Decodes raw response bytes into a UTF-8 string and hands it to the subclass's onText; if the
 * charset is unsupported, the failure goes to onError instead.
 */
package com.chuanglan.shanyan_sdk.http;

import java.io.UnsupportedEncodingException;

public abstract class StringResponseCallback extends ResponseHandler {
    private String charset = null;

    public StringResponseCallback() {
        this("utf-8");
    }

    private StringResponseCallback(String charset) {
        this.charset = charset;
    }

    protected abstract void onText(String str);

    @Override
    public void onDataReceived(byte[] data) {
        try {
            this.onText(new String(data, this.charset));
        } catch (UnsupportedEncodingException ex) {
            this.onError(ex.toString(), ex.getClass().getName());
        }

    }
}
