// Stand-in for ExoPlayer's SimpleExoPlayer (a renderer, not served here): it decodes and draws
// nothing. It keeps its media source and settings, and tells its listeners the states a real
// player's playback thread would: after prepare, STATE_BUFFERING and then STATE_READY, each posted
// to the main looper as its own message. See README, "Stand-ins".
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private ProgressiveMediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode;
    private int videoScalingMode;
    private boolean released;

    /**
     * Any source, even an unplayable uri, reaches STATE_READY; ExoPlayer would report a failed
     * load through onPlayerError instead.
     */
    public void prepare(ProgressiveMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        postState(STATE_BUFFERING);
        postState(STATE_READY);
    }

    private void postState(int state) {
        handler.post(() -> {
            if (!released) {
                playbackState = state;
                notifyListeners();
            }
        });
    }

    private void notifyListeners() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** The source given to prepare; the stand-in's own accessor, for checking what plays. */
    public ProgressiveMediaSource getMediaSource() {
        return mediaSource;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Stores the mode only; ExoPlayer would also call onRepeatModeChanged on its listeners.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void release() {
        released = true;
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
