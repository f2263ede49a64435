/*
 * Holds app-wide constants and two mutable lists that screens share. Because it is a singleton
 * object, vData and mNativeAds persist between activities until someone replaces or clears them.
 */
package com.valteza.studios.malyalamvideostatus.utilsfile

import com.google.android.gms.ads.formats.UnifiedNativeAd
import java.util.ArrayList

/**
 * The app's settings and the lists its screens share. Whoever opens DetailActivity sets vData.
 */
object UtilsFile {
    const val appName = "Clip"

    /** The folder under external storage where videos are saved and listed. */
    const val folderName = "VideoStatus"

    const val bannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"
    const val interstitialId = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID"
    const val admobInterstitialId = "ca-app-pub-3940256099942544/1033173712"

    /**
     * Starts null, so no list is shared before the first assignment.
     */
    var vData: ArrayList<VideoItem>? = null

    /** AdMob native ads, handed out in order on native pages; empty until one is loaded. */
    val mNativeAds = ArrayList<UnifiedNativeAd>()
}
