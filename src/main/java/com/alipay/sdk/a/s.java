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
  private static boolean a = Build.VERSION.SDK_INT >= 11;

  /**
   * Builds, shows and returns a dialog that neither an outside touch nor the back key can dismiss.
   * Arguments are the title, the message, the first button text and listener, and the second
   * button text and listener.
   */
  public static Dialog a(Context paramContext, String paramString1, String paramString2, String paramString3, DialogInterface.OnClickListener paramOnClickListener1, String paramString4, DialogInterface.OnClickListener paramOnClickListener2)
  {
    AlertDialog.Builder localBuilder = b(paramContext, paramString1, paramString3, paramOnClickListener1, paramString4, paramOnClickListener2);
    localBuilder.setTitle(paramString1);
    localBuilder.setMessage(paramString2);
    AlertDialog localAlertDialog = localBuilder.create();
    localAlertDialog.setCanceledOnTouchOutside(false);
    localAlertDialog.setOnKeyListener(new d());
    // If show() throws, the error is logged and the dialog is still returned.
    try
    {
      localAlertDialog.show();
    }
    catch (Throwable localThrowable)
    {
      com.alipay.sdk.util.k.c("msp", localThrowable);
    }
    return localAlertDialog;
  }

  private static AlertDialog.Builder b(Context paramContext, String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener1, String paramString3, DialogInterface.OnClickListener paramOnClickListener2)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
    if (!a)
    {
      // A button is added only when both its text and its listener are given. If either is
      // missing, that button is left out.
      if ((!TextUtils.isEmpty(paramString2)) && (paramOnClickListener1 != null))
        localBuilder.setPositiveButton(paramString2, paramOnClickListener1);
      if ((!TextUtils.isEmpty(paramString3)) && (paramOnClickListener2 != null))
        localBuilder.setNegativeButton(paramString3, paramOnClickListener2);
    }
    else
    {
      // Same pairs as above, but the second button becomes the positive one and the first the
      // negative one.
      if ((!TextUtils.isEmpty(paramString3)) && (paramOnClickListener2 != null))
        localBuilder.setPositiveButton(paramString3, paramOnClickListener2);
      if ((!TextUtils.isEmpty(paramString2)) && (paramOnClickListener1 != null))
        localBuilder.setNegativeButton(paramString2, paramOnClickListener1);
    }
    return localBuilder;
  }
}
