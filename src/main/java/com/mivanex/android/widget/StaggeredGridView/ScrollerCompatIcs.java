/*
 * Exposes a scroller's current velocity through one static call.
 */
package com.mivanex.android.widget.StaggeredGridView;

import android.widget.Scroller;

class ScrollerCompatIcs {
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
