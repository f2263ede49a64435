package com.valteza.studios.malyalamvideostatus.utilsfile

/** One page of DetailActivity: type 2 is a native ad, anything else a video. */
data class VideoItem(val type: Int, val title: String?, val url: String?)
