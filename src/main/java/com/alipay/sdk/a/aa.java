package com.alipay.sdk.a;

class aa
  implements Runnable
{
  final j a;

  aa(j paramOwner)
  {
    this.a = paramOwner;
  }

  public void run()
  {
    // Calls finish() on the owner's a field.
    this.a.a.finish();
  }
}
