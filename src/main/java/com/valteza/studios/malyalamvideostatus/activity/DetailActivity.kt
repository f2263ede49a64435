/*
 * Shows a vertically paged, full-screen list of status videos and lets the user save or share the
 * visible one; each page either plays a video or shows a cached native ad. The start page comes
 * from the launching intent. A scroll listener turns the scroll offset into a page index, releases
 * the old player and calls bindVideoItem, which keeps the one live player in activePlayer. Save
 * and share taps pass the storage permission check, then downloadAndShare fetches the file into
 * the app folder under a progress dialog, and scanAndShare registers it with the media scanner and
 * hands the resulting uri to the chosen target.
 */
package com.valteza.studios.malyalamvideostatus.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.UtilsFile
import com.valteza.studios.malyalamvideostatus.utilsfile.VideoItem

import app.ads.adapter.VideoListAdapter

import com.downloader.PRDownloaderConfig
import com.downloader.Progress
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer

import java.io.File
import java.util.Locale

class DetailActivity : AppCompatActivity(), Player.EventListener, View.OnClickListener {

    private var adapter: VideoListAdapter? = null
    /**
     * The player for the page now on screen; releasePlayer, onPause, onStop and onDestroy act on
     * this field, and bindVideoItem sets it to the same instance as player.
     */
    private var activePlayer: SimpleExoPlayer? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Index of the visible page. It starts at -1 so the first computed scroll position, which is
     * never negative, always differs from it and binds a page.
     */
    private var currentPosition: Int = -1
    private var playedCount: Int = 0
    private var interstitialAd: InterstitialAd? = null
    private var admobInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
    private var admobInterstitialRequest: AdRequest? = null
    /**
     * Index of the next entry in UtilsFile.mNativeAds to show; each native-ad page takes the next
     * one in turn.
     */
    private var adPos = 0
    private var bannerAdView: AdView? = null

    /**
     * Set to this activity in onCreate; getContext and the download callbacks read it.
     */
    private var context: Context? = null
    private var downloadDialog: Dialog? = null
    private var dialogProgressBar: ProgressBar? = null
    private var dialogCountText: TextView? = null
    private var downloadingText: TextView? = null
    private var backButton: ImageButton? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null

    companion object PermissionAndShareHelper {

        /**
         * Below API 23 storage access is granted at install time, so the method returns true at
         * once. Otherwise, when permission is missing, it asks for it with request code 1 and
         * returns false, so the caller does nothing until the user taps again after granting.
         */
        @SuppressLint("WrongConstant")
        fun checkStoragePermission(activity: Activity): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                    return false
                }
            }
            return true
        }

        /**
         * Text attached to the WhatsApp, Instagram and Facebook shares; it includes the app name
         * from UtilsFile.
         */
        private var shareText = "Hi there, I'm using ${UtilsFile.appName} Video Status - Short Music Video App. \n click to get it now :- \n \n Created By: https://play.google.com/store/apps/details?id=com.valteza.studios.malyalamvideostatus"

        fun getShareText(): String = shareText
    }

    @SuppressLint("WrongConstant")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Shows the spinner while the player buffers and hides it once ready; other states leave
        // it as it was.
        when (playbackState) {
            Player.STATE_BUFFERING -> progressBar!!.visibility = View.VISIBLE
            Player.STATE_READY -> progressBar!!.visibility = View.GONE
        }
    }

    fun deleteVideo(fileName: String) {
        val file = videoFile(fileName)
        // Names that resolve outside the app folder give null from videoFile, so nothing is
        // deleted for them.
        if (file != null && file.exists()) file.delete()
    }

    /**
     * Builds "<name>.mp4" inside the app folder on external storage. It returns null when the
     * canonical path leaves that folder; for example, a name of "../x" resolves to a sibling of
     * the folder and is rejected.
     */
    private fun videoFile(videoname: String): File? {
        val base = File(Environment.getExternalStorageDirectory().toString() + "/${UtilsFile.folderName}/")
        val file = File(base, videoname + ".mp4")
        return if (file.canonicalPath.startsWith(base.canonicalPath + File.separator)) file else null
    }

    fun releasePlayer() {
        // The listener is removed first so the released player sends no more state changes to
        // onPlayerStateChanged.
        activePlayer?.removeListener(this)
        activePlayer?.release()
    }

    @SuppressLint("WrongConstant")
    fun downloadAndShare(url: String?, videoname: String, share: String) {
        // Titles whose file would land outside the app folder are refused before any download
        // starts.
        if (videoFile(videoname) == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
            return
        }
        val parse = Uri.fromFile(File(Environment.getExternalStorageDirectory().toString() + "/${UtilsFile.folderName}/" + videoname + ".mp4"))
        // A file already on disk is not fetched again; it goes straight to scanning and sharing.
        if (File(parse.path).exists()) {
            Toast.makeText(this, "AllReady Save Into Gallery", Toast.LENGTH_SHORT).show()
            scanAndShare(url, videoname, share)
            return
        }

        // The dialog can't be closed by a tap outside or by back, so it stays up until the
        // download completes or fails.
        showDownloadDialog(this, false, false)

        val context: Context? = applicationContext
        val builder = PRDownloaderConfig.newBuilder()
        builder.setReadTimeout(30000)
        builder.setConnectTimeout(30000)
        // The downloader is set up again on each call, with 30-second read and connect timeouts.
        com.downloader.PRDownloader.initialize(context, builder.build())
        val downloadRequest = com.downloader.PRDownloader.download(
            url,
            Environment.getExternalStorageDirectory().toString() + "/${UtilsFile.folderName}/",
            videoname + ".mp4"
        ).build()

        downloadRequest.setOnStartOrResumeListener(DownloadStartListener())
        downloadRequest.setOnPauseListener(DownloadPauseListener())
        downloadRequest.setOnCancelListener(DownloadCancelListener())
        downloadRequest.setOnProgressListener(object : com.downloader.OnProgressListener {
            override fun onProgress(progress: Progress) {
                val bytesDownloaded = progress.currentBytes
                val totalBytes = progress.totalBytes
                getDownloadingText()!!.text = "Downloading..."
                // Multiplying by 100 before dividing keeps the whole percent. For example,
                // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                val percentage = (bytesDownloaded * 100 / totalBytes).toInt()
                updateDownloadProgress(percentage)
            }
        })

        downloadRequest.start(object : com.downloader.OnDownloadListener {
            // Only after a finished download is the file scanned and shared, so the share target
            // gets a complete file.
            override fun onDownloadComplete() {
                dismissDownloadDialog()
                Toast.makeText(getContext(), "Video Download Successfully", Toast.LENGTH_SHORT).show()
                scanAndShare(url, videoname, share)
            }

            override fun onError(error: com.downloader.Error) {
                // The partly written file is deleted, so a later tap downloads again instead of
                // reusing it at the exists check.
                deleteVideo(videoname)
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show()
                dismissDownloadDialog()
            }
        })
    }

    @SuppressLint("WrongConstant")
    fun scanAndShare(url: String?, videoname: String, share: String) {
        if (videoFile(videoname) == null) return
        // Registering the file with the media scanner makes it show in the gallery. The content
        // uri passed to the callback is the stream that each share branch attaches.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(Environment.getExternalStorageDirectory().toString() + "/${UtilsFile.folderName}/" + videoname + ".mp4"),
            null,
            object : MediaScannerConnection.OnScanCompletedListener {
                override fun onScanCompleted(path: String?, uri: Uri?) {
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")

                    // The scanner answers on a binder thread; toasts and activities need the main
                    // thread.
                    runOnUiThread {
                        // The share code is matched ignoring case. "save" only confirms the
                        // download, and an unknown code does nothing.
                        when {
                            share.equals("shareToAll", true) -> {
                                val shareIntent = Intent("android.intent.action.SEND").apply {
                                    putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.valteza.studios.malyalamvideostatus")
                                    putExtra("android.intent.extra.STREAM", uri)
                                    type = "video/*"
                                }
                                // A chooser lets the user pick any app that accepts a video send.
                                startActivity(Intent.createChooser(shareIntent, "Share helo Video File"))
                            }
                            share.equals("ShareWhatsapp", true) -> {
                                val whatsappIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    // Pinning the WhatsApp package sends the video straight to
                                    // that app; if it is absent, startActivity throws and a toast
                                    // is shown instead.
                                    setPackage("com.whatsapp")
                                    putExtra(Intent.EXTRA_TEXT, getShareText())
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                    type = "video/*"
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                try {
                                    startActivity(whatsappIntent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(getContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show()
                                }
                            }
                            share.equals("ShareInsta", true) -> {
                                val instaIntent = Intent("android.intent.action.SEND").apply {
                                    type = "video/*"
                                    putExtra("android.intent.extra.TEXT", getShareText())
                                    putExtra("android.intent.extra.STREAM", uri)
                                    setPackage("com.instagram.android")
                                }
                                // The story intent is offered as an extra entry in the same
                                // chooser, next to the plain send to Instagram.
                                val storyIntent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                                    setDataAndType(uri, "mp4")
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    setPackage("com.instagram.android")
                                }
                                // Read access to the uri is granted to the Instagram package up
                                // front, since the chooser's initial intent may not carry the
                                // grant itself.
                                grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                val chooser = Intent.createChooser(instaIntent, "Share Video").apply {
                                    putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(storyIntent))
                                }
                                try {
                                    startActivity(chooser)
                                } catch (e: Exception) {
                                    Toast.makeText(getContext(), "Instagram App is not installed", Toast.LENGTH_LONG).show()
                                }
                            }
                            share.equals("ShareFB", true) -> {
                                val fbIntent = Intent("android.intent.action.SEND").apply {
                                    putExtra("android.intent.extra.STREAM", uri)
                                    putExtra("android.intent.extra.TEXT", getShareText())
                                    type = "video/*"
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                // Of the apps that accept this send, the first package starting
                                // with the Facebook app's name is picked and started. If none
                                // matches, the loop ends and nothing is opened.
                                for (next: ResolveInfo in packageManager.queryIntentActivities(fbIntent, 0)) {
                                    if (next.activityInfo.packageName.lowercase(Locale.getDefault()).startsWith("com.facebook.katana")) {
                                        fbIntent.setPackage(next.activityInfo.packageName)
                                        try {
                                            startActivity(fbIntent)
                                        } catch (e: ActivityNotFoundException) {
                                            Toast.makeText(getContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show()
                                        }
                                        break
                                    }
                                }
                            }
                            share.equals("save", true) -> {
                                Toast.makeText(getContext(), "Video Allready Downloaded", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        )
    }

    @SuppressLint("WrongConstant")
    fun bindVideoItem(i: Int) {
        // A fresh banner is made on every bind; the one from the previous page is removed from its
        // parent and destroyed first.
        val adView = AdView(this, UtilsFile.bannerId, AdSize.BANNER_HEIGHT_50)
        val bannerAdContainer = findViewById<View>(R.id.layoutAdv) as RelativeLayout
        // The previous page's banner is taken down, so one banner is kept at a time.
        bannerAdView?.let { (it.parent as? ViewGroup)?.removeView(it); it.destroy() }
        bannerAdView = adView
        bannerAdContainer.addView(adView)
        adView.loadAd()

        val item = UtilsFile.vData!![i]
        // Entries with type 2 show a cached native ad in place of the video layout; every other
        // type plays item.url.
        if (item.type == 2) {  // Native
            val adView2 = findViewById<View>(R.id.ad_view) as UnifiedNativeAdView
            val adMediaView = adView2.findViewById<View>(R.id.ad_media) as MediaView
            adView2.setMediaView(adMediaView)
            adView2.setHeadlineView(adView2.findViewById(R.id.ad_headline))
            adView2.setBodyView(adView2.findViewById(R.id.ad_body))
            adView2.setCallToActionView(adView2.findViewById(R.id.ad_call_to_action))
            adView2.setIconView(adView2.findViewById(R.id.ad_icon))
            adView2.setPriceView(adView2.findViewById(R.id.ad_price))
            adView2.setStarRatingView(adView2.findViewById(R.id.ad_stars))
            adView2.setStoreView(adView2.findViewById(R.id.ad_store))
            adView2.setAdvertiserView(adView2.findViewById(R.id.ad_advertiser))

            val ll = findViewById<View>(R.id.layoutAdv) as RelativeLayout
            val relativeLayout = findViewById<View>(R.id.layoutData) as RelativeLayout

            ll.visibility = View.VISIBLE
            relativeLayout.visibility = View.GONE
            // When adPos has passed the end of the cached ads, it goes back to 0 for the next
            // native page and this page gets no new ad.
            if (adPos < UtilsFile.mNativeAds.size) {
                val nativeAd = UtilsFile.mNativeAds[adPos]
                populateNativeAdView(nativeAd, adView2)
                adPos++
            } else {
                adPos = 0
            }
        } else {  // Video
            val ll = findViewById<View>(R.id.layoutAdv) as RelativeLayout
            val relativeLayout = findViewById<View>(R.id.layoutData) as RelativeLayout

            ll.setVisibility(View.GONE)
            relativeLayout.setVisibility(View.VISIBLE)

            // A new player is built for each video page; the scroll listener has already released
            // the previous one through releasePlayer.
            player = ExoPlayerFactory.newSimpleInstance(context!!, DefaultTrackSelector())
            player?.let {
                val userAgent = Util.getUserAgent(context!!, "Mojgari")
                val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
                it.prepare(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item.url)))
            }

            // Repeat-all makes the single prepared clip loop for as long as the page is on screen.
            player?.setRepeatMode(Player.REPEAT_MODE_ALL)
            // Registering the activity as listener drives the buffering spinner in
            // onPlayerStateChanged.
            player?.addListener(this)

            val playerView = findViewById<View>(R.id.playerview) as PlayerView
            playerView.setPlayer(player)
            playerView.setResizeMode(0)
            player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)

            val category_Name: TextView = findViewById(R.id.category_name)

            category_Name.setText("")
            val name: String? =
                item.title?.trim()?.toString()

            category_Name.setText(name)
            // Playback starts as soon as the media is ready, and activePlayer now points at this
            // player for the lifecycle callbacks.
            player?.setPlayWhenReady(true)
            activePlayer = player
            playedCount++
        }
    }

    fun showDownloadDialog(context: Context?, cancelOutside: Boolean, cancelable: Boolean) {
        // The dialog's views are stored in fields so the progress listener and
        // dismissDownloadDialog can reach them after this method returns.
        downloadDialog = Dialog(context!!).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.download_dialog)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is fixed in pixels and the height wraps the content.
            window!!.setLayout(900, WindowManager.LayoutParams.WRAP_CONTENT)
            dialogProgressBar = findViewById<View>(R.id.progressCountDown) as ProgressBar
            dialogCountText = findViewById<View>(R.id.tvCountDownDisplay) as TextView
            downloadingText = findViewById<View>(R.id.tvDownloading) as TextView
            // Only false is set here; passing true keeps the Dialog default.
            if (!cancelOutside) setCanceledOnTouchOutside(false)
            if (!cancelable) setCancelable(false)

            // The dialog carries its own banner, loaded while the download runs.
            val adView = AdView(context, UtilsFile.bannerId, AdSize.BANNER_HEIGHT_50)
            (findViewById<View>(R.id.bannerAdContainer) as RelativeLayout).addView(adView)
            adView.loadAd()
            show()
        }
    }

    /**
     * Does nothing until showDownloadDialog has set dialogProgressBar; the percent text is updated
     * only along with the bar.
     */
    fun updateDownloadProgress(percent: Int) {
        dialogProgressBar?.let {
            it.progress = percent
            dialogCountText!!.text = "$percent%"
        }
    }

    fun dismissDownloadDialog() {
        downloadDialog?.cancel()
    }

    fun getContext(): Context? = context

    override fun onClick(view: View?) {
        // Only the back button is handled; clicks from other views are ignored.
        if (view?.id == R.id.Goback) onBackPressed()
    }

    fun getCurrentPosition(): Int = currentPosition
    fun getDownloadingText(): TextView? = downloadingText

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView,
        // or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_detail)
        context = this
        // The page to open first comes from the intent, defaulting to 0.
        val i = intent.getIntExtra("position", 0)
        progressBar = findViewById<View>(R.id.p_bar) as ProgressBar
        backButton = findViewById<View>(R.id.Goback) as ImageButton?
        backButton?.setOnClickListener(this)
        // Vertical, full-height items with a pager snap give one video per swipe.
        recyclerView = findViewById<View>(R.id.recylerview) as RecyclerView
        // The page math in the scroll listener depends on vertical,
        // full-height items.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.setHasFixedSize(false)
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView)
        // The adapter is given the activity itself.
        val ad = context as DetailActivity
        val videoList = UtilsFile.vData
        adapter = VideoListAdapter(
            ad,
            videoList,
            object : VideoListAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, item: VideoItem?, view: View?) {
                    when (view?.id) {
                        R.id.button_download_video_activity -> {
                            // Playback is paused before the download so the video stops behind the
                            // dialog.
                            onPause()
                            if (checkStoragePermission(
                                    getContext() as DetailActivity
                                )
                            ) {
                                // Items without a title are skipped, because the title is the file
                                // name used on disk.
                                item?.title?.let { downloadAndShare(item.url, it, "save") }
                            }
                        }

                        R.id.button_whatsapp_video_activity -> {
                            onPause()
                            if (checkStoragePermission(
                                    getContext() as DetailActivity
                                )
                            ) {
                                item?.title?.let { downloadAndShare(item.url, it, "ShareWhatsapp") }
                            }
                        }

                        R.id.button_fb_video_activity -> {
                            onPause()
                            if (checkStoragePermission(
                                    getContext() as DetailActivity
                                )
                            ) {
                                item?.title?.let { downloadAndShare(item.url, it, "ShareFB") }
                            }
                        }

                        R.id.button_insta_video_activity -> {
                            onPause()
                            if (checkStoragePermission(
                                    getContext() as DetailActivity
                                )
                            ) {
                                item?.title?.let { downloadAndShare(item.url, it, "ShareInsta") }
                            }
                        }

                        R.id.button_share_video_activity -> {
                            onPause()
                            if (checkStoragePermission(
                                    getContext() as DetailActivity
                                )
                            ) {
                                item?.title?.let { downloadAndShare(item.url, it, "shareToAll") }
                            }
                        }
                    }
                }
            }
        )
        adapter!!.setHasStableIds(true)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each item fills the list's height, so the offset divided by the height is the visible position
                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                // Example: a scroll offset of 3840 px in a list 1920 px tall gives page 3840 /
                // 1920 = 2.
                val newPos = scrollOffset / recyclerView.height
                val currentPos = currentPosition
                if (newPos != currentPos) {
                    currentPosition = newPos
                    // The old player is released before the new page binds, so only one player
                    // holds resources at a time.
                    releasePlayer()
                    bindVideoItem(currentPosition)
                }
            }
        })
        // Scrolling to the start page makes the scroll listener bind it, since currentPosition
        // begins at -1.
        recyclerView!!.scrollToPosition(i)

        // Both interstitial units are created here; loadInterstitialAd loads the first and falls
        // back to the AdMob one on error.
        interstitialAd = InterstitialAd(this, UtilsFile.interstitialId)
        admobInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        admobInterstitialAd?.adUnitId = UtilsFile.admobInterstitialId
        admobInterstitialRequest = AdRequest.Builder().build()
        loadInterstitialAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The active player and the current banner are freed with the activity.
        activePlayer?.release()
        bannerAdView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the activity is paused; it resumes only when bindVideoItem sets
        // up a page.
        activePlayer?.setPlayWhenReady(false)
    }

    override fun onStop() {
        super.onStop()
        activePlayer?.setPlayWhenReady(false)
    }

    override fun onRepeatModeChanged(mode: Int) {}

    override fun onLoadingChanged(enabled: Boolean) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onSeekProcessed() {}

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {}

    /**
     * These download listeners do nothing; they are attached so each download event has a handler.
     */
    class DownloadStartListener : com.downloader.OnStartOrResumeListener {
        override fun onStartOrResume() {
        }
    }

    class DownloadPauseListener : com.downloader.OnPauseListener {
        override fun onPause() {
        }
    }

    class DownloadCancelListener : com.downloader.OnCancelListener

    /**
     * Loads the first interstitial with a listener that falls back to AdMob on error and starts a
     * new load after each dismissal.
     */
    private fun loadInterstitialAd() {
        val listener = object : InterstitialAdListener {
            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            // A failed interstitial load falls back to the AdMob interstitial.
            override fun onError(ad: Ad, adError: AdError) {
                loadAdmobInterstitialAd()
            }

            override fun onInterstitialDismissed(ads: Ad) {
                loadInterstitialAd()
            }

            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        interstitialAd?.let {
            // The listener is added to the load config, so it only takes effect for loads made
            // through this method.
            val loadAdConfig = it.buildLoadAdConfig()?.withAdListener(listener)?.build()
            it.loadAd(loadAdConfig)
        }
    }

    private fun loadAdmobInterstitialAd() {
        admobInterstitialAd?.setAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
            }

            // Closing the AdMob interstitial starts a new load of the first unit, so the two units
            // take turns after each failure.
            override fun onAdClosed() {
                loadInterstitialAd()
            }
        })

        admobInterstitialAd?.loadAd(admobInterstitialRequest)
    }

    /**
     * Fills the native ad view's text fields from the ad. Each optional asset (icon, price, store,
     * rating, advertiser) is set INVISIBLE when null, which keeps its space in the layout.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // The ad is attached after every asset view is filled, so the view is complete when the ad
        // is bound to it.
        adView.setNativeAd(nativeAd)
    }
}
