/*
 * Runnable that takes tasks from the front of a b instance's list and runs them one by one on the
 * current thread at default priority. It calls b.drainFinished when the loop ends.
 */
package com.alipay.apmobilesecuritysdk.f;

class c implements Runnable
{
  final b queue;

  c(b queue)
  {
    this.queue = queue;
  }

  public final void run()
  {
    try
    {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

      // drain the queued tasks in order
      while (!this.queue.c.isEmpty())
      {
        Runnable task = this.queue.c.get(0);
        this.queue.c.remove(0);
        if (task != null)
          task.run();
      }
    }
    catch (Exception e)
    {
      // A task that throws stops the loop and leaves any later tasks in the list. The finally
      // block still runs.
      return;
    }
    finally
    {
      b.drainFinished(this.queue);
    }
  }
}
