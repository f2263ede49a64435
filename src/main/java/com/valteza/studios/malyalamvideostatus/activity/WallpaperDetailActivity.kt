/*
 * Shows a swipeable pager of the wallpapers in AdConfig.wallpapers, starting at the "pos" intent
 * extra, and lets the user save or share the visible one. onPageSelected keeps currentPosition in
 * step with the pager. Each button handler loads that wallpaper's URL through Glide and stores the
 * bitmap in currentBitmap. saveImage then writes it to a download folder, or shareToApp writes it
 * to a share folder and sends it to another app. One non-cancelable progress dialog spans each
 * load, and a banner ad with a second-network fallback is shown when ads are enabled.
 */
package com.valteza.studios.malyalamvideostatus.activity

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.AdConfig

import app.ads.adapter.NativeAdPagerAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Acts as its own click listener for the back layout and as the pager's page-change listener; both
 * are registered with this in onCreate.
 */
class WallpaperDetailActivity : AppCompatActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    private var progressDialog: ProgressDialog? = null
    private var adView: AdView? = null
    private var viewPager: ViewPager? = null
    private var adapter: NativeAdPagerAdapter? = null
    private var backLayout: RelativeLayout? = null
    /**
     * Container for the banner; it is emptied before any banner view is added to it.
     */
    var adLayout: LinearLayout? = null
    private var startPosition: Int = 0
    private lateinit var context: Context
    /**
     * Index into AdConfig.wallpapers that the download and share handlers read; only onCreate and
     * onPageSelected change it.
     */
    private var currentPosition: Int = 0
    /**
     * Set by the Glide callbacks just before saveImage or shareToApp runs. If it is null, nothing
     * is compressed and the byte buffer stays empty.
     */
    var currentBitmap: Bitmap? = null

    /**
     * Compresses currentBitmap to JPEG at quality 100 in memory, then writes the bytes to a new
     * file under the external storage Download/MalayalamImageStatus folder; it is reached from
     * download's Glide callback.
     */
    fun saveImage() {
        val bytes = ByteArrayOutputStream()
        currentBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val s = Environment.getExternalStorageDirectory().path + "/Download/MalayalamImageStatus"
        val wallpaperDirectory = File(s)
        // mkdirs also creates a missing Download parent; its result is not checked, so a failure
        // shows up as an exception from createNewFile below.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }

        val mediaPath: String = wallpaperDirectory.absolutePath
        // The name is built from the current millisecond, so with a time of 12345 the file is
        // MalayalamImageStatus12345.jpg; each save within a different millisecond gets its own
        // file.
        val identifier = Regex(" ").replace("MalayalamImageStatus" + System.currentTimeMillis() + ".jpg", "")
        val file = File(mediaPath, identifier)
        // Any exception while creating or writing the file shows the "Error" toast instead of the
        // success toast.
        try {
            file.createNewFile()
            val fo: FileOutputStream = FileOutputStream(file)
            fo.write(bytes.toByteArray())
            fo.close()
            Toast.makeText(applicationContext, "Image saved successfully", Toast.LENGTH_LONG).show()
        } catch (_: Exception) {
            Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
        }
        // Runs after both the success and the error path, so the dialog shown in download is
        // closed either way; progressDialog is created in onCreate, before any handler can run.
        if (progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }

    fun download(v: View) {
        // Shown before the asynchronous load starts and stays up until the save path or
        // onLoadFailed dismisses it.
        progressDialog?.show()
        // currentPosition picks the entry in AdConfig.wallpapers. Glide calls onResourceReady with
        // the decoded bitmap, and only then is the file saved.
        // onLoadFailed only closes the dialog.
        Glide.with(context).asBitmap().load(AdConfig.wallpapers[currentPosition].url)
            .into(object : SimpleTarget<Bitmap>() {
                public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    saveImage()
                }

                public override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog?.dismiss()
                }
            })
    }

    /**
     * Writes currentBitmap as a JPEG into AdConfig.folderName under the external storage root,
     * then sends it with ACTION_SEND to one package chosen by type: "whatsapp", "insta", or any
     * other value for the default package below.
     */
    fun shareToApp(type: String) {
        val bytes = ByteArrayOutputStream()
        currentBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        val wallpaperDirectory = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/" + AdConfig.folderName + "/"
        )
        // mkdir creates only this last level, which is enough because the external storage root
        // already exists.
        if (!wallpaperDirectory.isDirectory) {
            wallpaperDirectory.mkdir()
        }
        val mediaPath: String = wallpaperDirectory.absolutePath
        var wallpaperPath: File? = null
        // With folder name X and time 12345, the file is X12345.jpg.
        val file: String = AdConfig.folderName + System.currentTimeMillis() + ".jpg"
        wallpaperPath = File(mediaPath, file)
        // On a write failure the method shows a toast, closes the dialog and returns, so no share
        // intent is sent.
        try {
            wallpaperPath.createNewFile()
            val fo = FileOutputStream(wallpaperPath)
            fo.write(bytes.toByteArray())
            fo.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "Error", Toast.LENGTH_SHORT).show()
            progressDialog?.dismiss()
            return
        }
        // Default target for the else branch; fb passes "fb", which matches neither case and ends
        // up here.
        var pack = "com.facebook.katana"
        when (type) {
            "whatsapp" -> {
                pack = "com.whatsapp"
                // The authority must match a FileProvider declared for this app whose paths cover
                // this folder, otherwise getUriForFile throws IllegalArgumentException.
                val screenshotUri = FileProvider.getUriForFile(context, "$packageName.provider", wallpaperPath)
                val share = Intent(Intent.ACTION_SEND)
                share.setPackage(pack)
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri)
                share.setType("image/jpeg")
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    // Because setPackage fixes the target, no chooser is shown; if that app is
                    // missing, startActivity throws ActivityNotFoundException and the toast below
                    // appears.
                    startActivity(share)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext,
                        "Whatsapp have not been installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            "insta" -> {
                pack = "com.instagram.android"
                val screenshotUri = FileProvider.getUriForFile(context, "$packageName.provider", wallpaperPath)
                val share = Intent(Intent.ACTION_SEND)
                share.setPackage(pack)
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri)
                share.setType("image/jpeg")
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(share)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext,
                        "Instagram have not been installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                val screenshotUri = FileProvider.getUriForFile(context, "$packageName.provider", wallpaperPath)
                val share = Intent(Intent.ACTION_SEND)
                share.setPackage(pack)
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri)
                share.setType("image/jpeg")
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(share)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext,
                        "Facebook have not been installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Reached after startActivity returns or its error toast is shown, so the dialog is closed
        // whether or not the target app opened.
        if (progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Same load-then-act pattern as download, but the bitmap goes to shareToApp with "fb", which
     * takes the default branch.
     */
    fun fb(v: View) {
        progressDialog?.show()
        Glide.with(context).asBitmap().load(AdConfig.wallpapers[currentPosition].url)
            .into(object : SimpleTarget<Bitmap>() {
                public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    shareToApp("fb")
                }

                public override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog?.dismiss()
                }
            })
    }

    /**
     * Loads the current wallpaper and shares it through the "insta" branch of shareToApp.
     */
    fun insta(v: View) {
        progressDialog?.show()
        Glide.with(context).asBitmap().load(AdConfig.wallpapers[currentPosition].url)
            .into(object : SimpleTarget<Bitmap>() {
                public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    shareToApp("insta")
                }

                public override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog?.dismiss()
                }
            })
    }

    /**
     * Loads the current wallpaper and shares it through the "whatsapp" branch of shareToApp.
     */
    fun whatsapp(v: View) {
        progressDialog?.show()
        Glide.with(context).asBitmap().load(AdConfig.wallpapers[currentPosition].url)
            .into(object : SimpleTarget<Bitmap>() {
                public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    shareToApp("whatsapp")
                }

                public override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog?.dismiss()
                }
            })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_detail)
        context = this
        // Defaults to 0 when the caller passes no "pos" extra.
        startPosition = intent.getIntExtra("pos", 0)
        // Set directly here because the handlers may run before onPageSelected is ever called for
        // the first page.
        currentPosition = startPosition
        viewPager = findViewById<ViewPager?>(R.id.pager)
        backLayout = findViewById<RelativeLayout?>(R.id.layoutBack)
        adLayout = findViewById<LinearLayout?>(R.id.layoutAdv)

        val top = findViewById<RelativeLayout?>(R.id.layoutHeader)

        // The dialog cannot be cancelled, so taps are blocked while a load runs. saveImage or
        // shareToApp dismisses it.
        // A failed load dismisses it too.
        progressDialog = ProgressDialog(context)
        progressDialog?.setMessage("Please Wait..")
        progressDialog?.setCancelable(false)

        // The pager gets the same list the handlers index, so a pager position equals an index
        // into AdConfig.wallpapers.
        adapter = NativeAdPagerAdapter(context, AdConfig.wallpapers)
        viewPager?.setAdapter(adapter)
        viewPager?.setCurrentItem(startPosition)

        backLayout?.setOnClickListener(this)
        viewPager?.addOnPageChangeListener(this)


        // Created whether or not ads are enabled, so onDestroy has the same view to destroy in
        // both cases.
        adView = AdView(this, AdConfig.bannerAdId, AdSize.BANNER_HEIGHT_50)
        if (AdConfig.isAdEnabled(this)) {
            adLayout?.removeAllViews()
            adLayout?.addView(adView)

            val adListener: AdListener = object : AdListener {
                // When the first banner fails, it is removed and a Google Mobile Ads banner with
                // AdConfig.googleBannerId is added and loaded in its place.
                public override fun onError(ad: Ad, adError: AdError) {
                    adLayout?.removeAllViews()

                    val mAdView = com.google.android.gms.ads.AdView(this@WallpaperDetailActivity)
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                    mAdView.adUnitId = AdConfig.googleBannerId
                    adLayout?.addView(mAdView)
                    mAdView.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
                }

                public override fun onAdLoaded(ad: Ad) {
                }

                public override fun onAdClicked(ad: Ad) {
                }

                public override fun onLoggingImpression(ad: Ad) {
                }
            }

            // Request an ad
            adView?.loadAd(adView?.buildLoadAdConfig()?.withAdListener(adListener)?.build())
        }
    }

    /**
     * Finishes the activity directly, which is also what the back layout triggers through onClick.
     */
    public override fun onBackPressed() {
        finish()
    }

    /**
     * Only the back layout is registered with this listener, so any other id is ignored.
     */
    public override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.layoutBack) {
            onBackPressed()
        }
    }

    public override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Keeps currentPosition on the visible page so download and share act on the wallpaper the
     * user sees.
     */
    public override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    public override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Releases the first banner's resources before the activity goes away.
     */
    override fun onDestroy() {
        if (adView != null) {
            adView?.destroy()
        }
        super.onDestroy()
    }
}
