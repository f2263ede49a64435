/*
 * Gathers ad settings in a companion object. Banner and folder values are read from UtilsFile, and
 * the getters return those fixed ids. canShowAds and isAdEnabled both decide by connectivity
 * alone.
 */
package com.valteza.studios.malyalamvideostatus.utilsfile

import android.content.Context
import android.net.ConnectivityManager
import java.util.ArrayList

class AdConfig {
    companion object {
        val bannerAdId: String = UtilsFile.bannerId
        val googleBannerId = "ca-app-pub-3940256099942544/6300978111"

        /** The list WallpaperDetailActivity pages through; whoever opens it sets it. */
        var wallpapers = ArrayList<Wallpaper>()

        val folderName: String = UtilsFile.folderName

        fun nativePlacementId(): String = "IMG_16_9_APP_INSTALL#YOUR_NATIVE_PLACEMENT_ID"

        fun getFacebookBannerId(): String = bannerAdId

        fun getAdmobBannerId(): String = googleBannerId

        /** Ads are shown only while the device has a connected network. */
        fun isAdEnabled(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the value is null, and null == true is false, so ads stay
            // off.
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun canShowAds(context: Context): Boolean = isAdEnabled(context)
    }
}
