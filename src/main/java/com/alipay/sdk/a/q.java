package com.alipay.sdk.a;

import android.view.View;

class q
  implements View.OnClickListener
{
  final k a;

  q(k paramOwner)
  {
    this.a = paramOwner;
  }

  public void onClick(View paramView)
  {
    u localCallback = this.a.k;
    if (localCallback == null)
      return;
    // block repeated clicks until the view is re-enabled after a short delay
    paramView.setEnabled(false);
    // After 256 ms the posted task receives the clicked view.
    k.g_3.postDelayed(new c(this, paramView), 256L);
    // Button d triggers i() and button e triggers h(). Any other view is only disabled.
    if (paramView == this.a.d)
      localCallback.i(this.a);

    while (paramView != this.a.e)
      return;
    localCallback.h(this.a);
  }
}
