// Stand-in for ExoPlayer's DefaultDataSourceFactory (not served here): the stand-in player reads no
// data, so it only stands where the real factory is handed on. See README, "Stand-ins".
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
