package com.alipay.sdk.a;

import android.view.View;

class q
  implements View.OnClickListener
{
  final k page;

  q(k page)
  {
    this.page = page;
  }

  public void onClick(View view)
  {
    u callback = this.page.k;
    if (callback == null)
      return;
    // block repeated clicks until the view is re-enabled after a short delay
    view.setEnabled(false);
    // After 256 ms the posted task receives the clicked view.
    k.mainHandler.postDelayed(new c(this, view), 256L);
    // Button d triggers i() and button e triggers h(). Any other view is only disabled.
    if (view == this.page.d)
      callback.i(this.page);

    if (view != this.page.e)
      return;
    callback.h(this.page);
  }
}
