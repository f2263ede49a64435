// Stand-in for ExoPlayer's C constants (not served here). See README, "Stand-ins".
package com.google.android.exoplayer2;

public final class C {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

    private C() {}
}
