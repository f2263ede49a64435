// Stand-in for ExoPlayer's Player (not served here): the playback states, the repeat mode and the
// listener that the app's screens implement. See README, "Stand-ins".
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    /**
     * ExoPlayer also has STATE_ENDED, 4, which this player never reaches.
     */
    int STATE_READY = 3;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onLoadingChanged(boolean isLoading) {}

        default void onPositionDiscontinuity(int reason) {}

        default void onSeekProcessed() {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    }
}
