// Stand-in for the old Alipay security SDK's task queue, drained by the bundled f/c.java.
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;
import java.util.List;

class b {
    final List<Runnable> c = new LinkedList<Runnable>();

    /** Called by the drainer when it stops; this stand-in keeps no drainer state. */
    static void drainFinished(b queue) {
    }
}
