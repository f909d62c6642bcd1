package com.android.launcher3.util.fastscroller;

import android.content.Context;
import android.util.AttributeSet;

/** The fast scroller under the package the icon picker names. */
public class FastScroller extends com.android.launcher3.icon.fastscroller.FastScroller {

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
