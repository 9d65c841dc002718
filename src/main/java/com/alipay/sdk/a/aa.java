/*
 * Runnable that, when run, calls finish() on field a of its j.
 */
package com.alipay.sdk.a;

class aa
  implements Runnable
{
  final j a;

  aa(j container)
  {
    this.a = container;
  }

  public void run()
  {
    this.a.a.finish();
  }
}
