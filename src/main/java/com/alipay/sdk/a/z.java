package com.alipay.sdk.a;

import android.webkit.JsPromptResult;

public abstract interface z
{
  /**
   * Receives the JsPromptResult and returns a boolean.
   */
  public abstract boolean d(k paramK, String paramString1, String paramString2, String paramString3, JsPromptResult paramJsPromptResult);

  public abstract void a(k paramK, String paramString);
}
