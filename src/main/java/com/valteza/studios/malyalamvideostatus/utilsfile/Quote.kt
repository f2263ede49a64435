package com.valteza.studios.malyalamvideostatus.utilsfile

/** One row of FeedAdapter: type 1 is a quote row, anything else a native ad. */
data class Quote(val type: Int, val title: String?, val image: String?)
