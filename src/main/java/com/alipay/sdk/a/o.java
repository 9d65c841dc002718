package com.alipay.sdk.a;

import android.view.animation.Animation;

class o extends e
{
  final j b;
  final k a;

  o(j paramContainer, k paramView)
  {
    super(paramContainer);
    this.b = paramContainer;
    this.a = paramView;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Once the animation ends, calls k() on the view and then clears the b_3 flag.
    this.a.k();
    this.b.b_3 = false;
  }
}
