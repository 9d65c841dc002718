// Stand-in for China Mobile's one-key-login SDK (custom-view click), which can't be reached here.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
