package com.alipay.apmobilesecuritysdk.f;

class c implements Runnable
{
  final b a;

  c(b paramOwner)
  {
    this.a = paramOwner;
  }

  public final void run()
  {
    try
    {
      // Priority 0 is the default thread priority.
      android.os.Process.setThreadPriority(0);

      // drain the queued tasks in order
      while (!this.a.c.isEmpty())
      {
        Runnable localRunnable = (Runnable)this.a.c.get(0);
        this.a.c.remove(0);
        if (localRunnable != null)
          localRunnable.run();
      }
    }
    catch (Exception localException)
    {
      return;
    }
    finally
    {
      // Runs after draining, and also when a task throws. A throw ends the loop, so later tasks
      // stay queued.
      b.access$7200(this.a);
    }
  }
}
