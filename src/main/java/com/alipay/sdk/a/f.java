package com.alipay.sdk.a;

import android.view.animation.Animation;

class f extends e
{
  final j container;
  final k page;
  final String url;

  f(j container, k page, String url)
  {
    super(container);
    this.container = container;
    this.page = page;
    this.url = url;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Removes the page first, then passes the url to the callback, then clears the animating flag.
    this.container.removeView(this.page);
    this.container.f.a(this.url);
    this.container.animating = false;
  }
}
