package com.alipay.sdk.a;

import android.content.DialogInterface;
import android.view.KeyEvent;

class d
  implements DialogInterface.OnKeyListener
{
  /**
   * Key code 4 is the back key. Every other key returns false and keeps its default handling.
   */
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // consume the back key so the dialog cannot be dismissed with it
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
