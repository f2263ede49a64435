// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): a plain
// container. See README, "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
