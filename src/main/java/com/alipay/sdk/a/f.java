package com.alipay.sdk.a;

import android.view.animation.Animation;

class f extends e
{
  final j b;
  final k a;
  final String c;

  f(j paramContainer, k paramView, String paramString)
  {
    super(paramContainer);
    this.b = paramContainer;
    this.a = paramView;
    this.c = paramString;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Removes the view first, then passes c to the callback, then clears b_3.
    this.b.removeView(this.a);
    this.b.f.a(this.c);
    this.b.b_3 = false;
  }
}
