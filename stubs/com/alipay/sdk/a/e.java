// Stand-in for the old Alipay SDK's animation listener base, extended by the bundled com.alipay.sdk.a files.
package com.alipay.sdk.a;

import android.view.animation.Animation;

abstract class e implements Animation.AnimationListener {
    e(j container) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
