// Stand-in for ExoPlayer's DefaultTrackSelector (not served here): the stand-in player has no
// tracks to select. See README, "Stand-ins".
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
