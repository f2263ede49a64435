/*
 * Holds one image url, the only value NativeAdPagerAdapter loads per page.
 */
package com.valteza.studios.malyalamvideostatus.utilsfile

data class Wallpaper(val url: String)
