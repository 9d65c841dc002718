// Stand-in for the MSA OAID SDK (a device identifier service this machine lacks).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
