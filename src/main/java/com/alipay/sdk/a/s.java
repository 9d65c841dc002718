/*
 * Builds and shows an alert dialog with up to two buttons. The dialog stays open when the user
 * touches outside it or presses back.
 */
package com.alipay.sdk.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public class s
{
  // from API 11 on, the positive and negative buttons are assigned the other way round
  private static boolean a = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

  public static Dialog a(Context context, String title, String message, String firstText, DialogInterface.OnClickListener firstListener, String secondText, DialogInterface.OnClickListener secondListener)
  {
    // Each button is added only when its text is non-empty and its listener is non-null, so the
    // dialog may end up with zero, one or two buttons.
    AlertDialog.Builder builder = b(context, title, firstText, firstListener, secondText, secondListener);
    builder.setTitle(title);
    builder.setMessage(message);
    AlertDialog dialog = builder.create();
    // Paired with d, which consumes KEYCODE_BACK, outside taps and the back key both leave the
    // dialog open.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnKeyListener(new d());
    try
    {
      // Any Throwable from show() is logged under "msp", and the dialog is returned anyway,
      // possibly not showing.
      dialog.show();
    }
    catch (Throwable error)
    {
      com.alipay.sdk.util.k.c("msp", error);
    }
    return dialog;
  }

  private static AlertDialog.Builder b(Context context, String title, String firstText, DialogInterface.OnClickListener firstListener, String secondText, DialogInterface.OnClickListener secondListener)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!a)
    {
      if ((!TextUtils.isEmpty(firstText)) && (firstListener != null))
        builder.setPositiveButton(firstText, firstListener);
      if ((!TextUtils.isEmpty(secondText)) && (secondListener != null))
        builder.setNegativeButton(secondText, secondListener);
    }
    else
    {
      // On API 11 or later, firstText becomes the negative button and secondText the positive one.
      // Below 11, first is positive and second is negative.
      if ((!TextUtils.isEmpty(secondText)) && (secondListener != null))
        builder.setPositiveButton(secondText, secondListener);
      if ((!TextUtils.isEmpty(firstText)) && (firstListener != null))
        builder.setNegativeButton(firstText, firstListener);
    }
    return builder;
  }
}
