package com.alipay.sdk.a;

import android.view.animation.Animation;

class o extends e
{
  final j container;
  final k page;

  o(j container, k page)
  {
    super(container);
    this.container = container;
    this.page = page;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Once the animation ends, calls k() on the page and then clears the animating flag.
    this.page.k();
    this.container.animating = false;
  }
}
