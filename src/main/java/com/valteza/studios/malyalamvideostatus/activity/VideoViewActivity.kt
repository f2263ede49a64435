/*
 * Plays one local video on a loop and lets the user delete it or send it to other apps, with a
 * banner ad beneath. onCreate reads a display name and a file path from the launching intent,
 * routes every button to onClick, then builds, prepares and starts the player before requesting a
 * Facebook banner that falls back to an AdMob banner on error. onClick picks an action by view id:
 * deletion behind a confirmation dialog, or a share intent carrying a content URI for the same
 * file. onPause and onStop only pause playback, while onDestroy frees the ad view and the player.
 */
package com.valteza.studios.malyalamvideostatus.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.ads.AdRequest
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.AdConfig

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer

import java.io.File

class VideoViewActivity : AppCompatActivity(),
    View.OnClickListener,
    Player.EventListener {
    /**
     * Set to this activity in onCreate before the player is built; the player, user agent and data
     * source factory all read it, so they must not run earlier.
     */
    private lateinit var activityContext: Context
    private var videoName: String? = null
    /**
     * Holds the intent's "url" extra, which serves both as the media URI for playback and as the
     * file path for deletion and sharing.
     */
    private var videoUrl: String? = null
    private var adView: AdView? = null
    /**
     * Readable from outside the class but assigned only in onCreate; it holds at most one banner
     * at a time, since each load clears it first.
     */
    var adContainer: LinearLayout? = null
        private set
    private var nameText: TextView? = null
    /**
     * Created in onCreate; activePlayer is given the same instance, and the lifecycle methods
     * reach the player only through activePlayer.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    private var activePlayer: SimpleExoPlayer? = null
    private var backButton: RelativeLayout? = null
    private var deleteButton: RelativeLayout? = null
    private var moreButton: ImageView? = null
    private var whatsappButton: ImageView? = null
    private var instaButton: ImageView? = null
    private var fbButton: ImageView? = null

    /**
     * Dispatches on the clicked view's id; a null view gives a null id, which matches no branch,
     * so the click does nothing.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.btnBack) {
            onBackPressed()
        } else if (id == R.id.btnDelet) {
            try {
                // The dialog's title comes from the app name resource. Both buttons dismiss it,
                // and Cancel's listener adds no action of its own.
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Are you sure you want to delete this video ?")
                    .setTitle(this.resources.getString(R.string.app_name))
                    .setIcon(R.drawable.appicon)
                builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        // videoUrl is a file path, here and in the share branches. The screen
                        // closes only once the file is deleted.
                        if (File(videoUrl).delete()) this@VideoViewActivity.finish()
                        else Toast.makeText(applicationContext, "Error", Toast.LENGTH_SHORT).show()
                    }
                }).setNegativeButton("Cancel", NoOpOnClickListener)
                    .show()
            } catch (e: Exception) {
            }
        } else if (id == R.id.btnWhatsapp) {
            // FileProvider turns the file path into a content URI under the "<package>.provider"
            // authority. A provider declared with that authority must cover the file's directory,
            // or this call throws.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(videoUrl))
            val intent = Intent("android.intent.action.SEND")
            // Setting the package confines the intent to that one app; if it is not installed,
            // startActivity throws ActivityNotFoundException and a toast appears.
            intent.setPackage("com.whatsapp")
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.type = "video/mp4"
            // Lets the receiving app read the content URI, which it could not open without this
            // grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                this.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this.applicationContext,
                    "Whatsapp have not been installed.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (id == R.id.btnFb) {
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(videoUrl))
            val intent = Intent()
            intent.action = "android.intent.action.SEND"
            intent.setPackage("com.facebook.katana")
            // Sends an empty text extra alongside the stream, unlike the other share branches.
            intent.putExtra("android.intent.extra.TEXT", "")
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.type = "video/mp4"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                this.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this.applicationContext,
                    "Facebook Not Installed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (id == R.id.btnInsta) {
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(videoUrl))
            val intent = Intent()
            intent.action = "android.intent.action.SEND"
            intent.setPackage("com.instagram.android")
            intent.putExtra("android.intent.extra.TEXT", "")
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.type = "video/mp4"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                this.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this.applicationContext, "Instagram Not Installed", Toast.LENGTH_SHORT).show()
            }
        } else if (id == R.id.btnMore) {
            // Has no target package, so the system offers every app that accepts a video/mp4 SEND;
            // if none does, the exception is swallowed without feedback.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(videoUrl))
            val intent = Intent("android.intent.action.SEND")
            intent.type = "video/mp4"
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                this.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_video_view)
        activityContext = this
        // Both extras may be null if the launcher omitted them; the name then leaves the title
        // view blank.
        videoName = this.getIntent().getStringExtra("name")
        videoUrl = this.getIntent().getStringExtra("url")
        nameText = this.findViewById<View>(R.id.txtName) as TextView?
        adContainer = this.findViewById<View>(R.id.layoutAdv) as LinearLayout?
        this.findViewById<View>(R.id.VideoView) as PlayerView?
        backButton = this.findViewById<View>(R.id.btnBack) as RelativeLayout?
        deleteButton = this.findViewById<View>(R.id.btnDelet) as RelativeLayout?
        moreButton = this.findViewById<View>(R.id.btnMore) as ImageView?
        whatsappButton = this.findViewById<View>(R.id.btnWhatsapp) as ImageView?
        instaButton = this.findViewById<View>(R.id.btnInsta) as ImageView?
        fbButton = this.findViewById<View>(R.id.btnFb) as ImageView?
        val backButton = this.backButton
        if (backButton != null) {
            backButton.setOnClickListener(this)
        }
        val deleteButton = this.deleteButton
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this)
        }
        val moreButton = this.moreButton
        if (moreButton != null) {
            moreButton.setOnClickListener(this)
        }
        val whatsappButton = this.whatsappButton
        if (whatsappButton != null) {
            whatsappButton.setOnClickListener(this)
        }
        val instaButton = this.instaButton
        if (instaButton != null) {
            instaButton.setOnClickListener(this)
        }
        val fbButton = this.fbButton
        if (fbButton != null) {
            fbButton.setOnClickListener(this)
        }
        if (nameText != null) {
            val textView = nameText
            if (textView != null) {
                textView.text = videoName
            }
        }
        // The player is created with a default track selector and prepared in the next block
        // before playback is requested.
        this@VideoViewActivity.exoPlayer = ExoPlayerFactory.newSimpleInstance(activityContext, DefaultTrackSelector())
        this@VideoViewActivity.exoPlayer?.let {
            val userAgent = Util.getUserAgent(activityContext, "Mojgari")
            val dataSourceFactory = DefaultDataSourceFactory(activityContext, userAgent)
            val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
            // A bare path parses to a URI with no scheme, which the default data source treats as
            // a local file, so the path is read straight from storage.
            val mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(videoUrl))
            it.prepare(mediaSource)
        }

        // With one media source, repeat-all restarts the same video each time it ends.
        exoPlayer?.let {
            it.setRepeatMode(Player.REPEAT_MODE_ALL)
        }
        exoPlayer?.let {
            // This activity is passed as the Player.EventListener implementation; its callbacks below are all
            // empty.
            it.addListener(this)
        }

        // The player view is bound here after preparation; it renders the player's video output
        // and takes the resize and scaling settings set just below.
        val playerView = this.findViewById<View>(R.id.VideoView) as PlayerView
        playerView.setPlayer(this@VideoViewActivity.exoPlayer)
        playerView.setResizeMode(0)
        this@VideoViewActivity.exoPlayer?.let {
            it.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
        this@VideoViewActivity.exoPlayer?.let {
            // Playback starts as soon as the prepared source has buffered enough.
            it.setPlayWhenReady(true)
        }
        // onPause, onStop and onDestroy use this reference, so it must be assigned before any of
        // them can run.
        activePlayer = this.exoPlayer
        // The banner is built unconditionally, but it is placed in the container and loaded only
        // when AdConfig.canShowAds allows it.
        adView = AdView(
            this,
            AdConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50
        )
        adView?.let {
            if (AdConfig.canShowAds(this)) {
                adContainer?.let {
                    // Emptying the container first ensures the Facebook banner is its only child.
                    adContainer!!.removeAllViews()
                }
                adContainer?.let {
                    adContainer!!.addView(adView)
                }
                val adListener: AdListener =
                    object : AdListener {
                        // Falls back to an AdMob banner when the Facebook banner fails to load
                        override fun onError(ad: Ad, adError: AdError) {
                            adContainer?.let { adContainer!!.removeAllViews() }
                            // The fallback AdMob banner replaces the failed Facebook view in the
                            // same container, with its size and unit id set before loadAd is
                            // called.
                            val mAdViewAdmob: com.google.android.gms.ads.AdView =
                                com.google.android.gms.ads.AdView(this@VideoViewActivity)
                            mAdViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                            mAdViewAdmob.setAdUnitId(AdConfig.getAdmobBannerId())
                            adContainer?.let { adContainer!!.addView(mAdViewAdmob) }
                            val adRequest: AdRequest = AdRequest.Builder().build()
                            mAdViewAdmob.loadAd(adRequest)
                        }

                        override fun onAdLoaded(ad: Ad) {}
                        override fun onAdClicked(ad: Ad) {}
                        override fun onLoggingImpression(ad: Ad) {}
                    }
                // The listener is attached through the load config, so onError fires for this
                // request and can swap in the fallback banner.
                adView?.let {
                    it.loadAd(
                        adView!!.buildLoadAdConfig()
                            .withAdListener(adListener).build()
                    )
                }
            }
        }

    }

    /**
     * Destroys the Facebook banner, then releases the player; after release the player cannot be
     * used again, though exoPlayer still references it.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView?.let {
            if (adView != null) {
                adView!!.destroy()
            }
        }
        activePlayer?.let {
            it.release()
        }

    }

    /**
     * Pausing keeps the playback position. Nothing in this class sets playWhenReady back to true
     * later.
     */
    override fun onPause() {
        super.onPause()
        activePlayer?.let {
            it.setPlayWhenReady(false)
        }
    }

    /**
     * Repeats the pause from onPause, so playback is also stopped on a path where only onStop is
     * delivered.
     */
    override fun onStop() {
        super.onStop()
        activePlayer?.let {
            it.setPlayWhenReady(false)
        }
    }

    /**
     * Shared by the delete dialog's Cancel button, which needs a listener argument but no action
     * on click.
     */
    internal object NoOpOnClickListener :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {}
    }

    /**
     * Required by Player.EventListener; none of these callbacks reacts.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    /**
     * Repeat mode is set once in onCreate and never read back here, so this change notice is
     * ignored.
     */
    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

}
