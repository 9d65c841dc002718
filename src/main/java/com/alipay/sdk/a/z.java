/*
 * Callback contract for k pages: d takes a JavaScript prompt and returns a boolean, and a receives
 * text.
 */
package com.alipay.sdk.a;

import android.webkit.JsPromptResult;

public interface z
{
  boolean d(k page, String url, String message, String defaultValue, JsPromptResult result);

  void a(k page, String text);
}
