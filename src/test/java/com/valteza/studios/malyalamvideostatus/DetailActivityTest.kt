/*
 * Exercises DetailActivity against TestServer. Before each test, vData is reset to two video items
 * at the server's paths and native ads are cleared. Each test launches the activity at a chosen
 * position through the position extra. Helpers reach the player, the paging list and buttons,
 * count Facebook banners in the view tree, and locate saved files. The server is closed after each
 * test.
 */
package com.valteza.studios.malyalamvideostatus

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.valteza.studios.malyalamvideostatus.activity.DetailActivity
import com.valteza.studios.malyalamvideostatus.utilsfile.UtilsFile
import com.valteza.studios.malyalamvideostatus.utilsfile.VideoItem
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnsweringMediaScanner::class])
class DetailActivityTest {
    /**
     * A 50,000-byte payload that saved files are compared with byte for byte.
     */
    private val video = ByteArray(50_000) { (it % 251).toByte() }
    /**
     * All three paths serve the same bytes. /broken.mp4 is also passed as the second argument, and
     * the save test expects that download to end in an Error toast with no file left.
     */
    private val server = TestServer(mapOf("/first.mp4" to video, "/second.mp4" to video, "/broken.mp4" to video), "/broken.mp4")
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // vData is a singleton field, so it is reset here; otherwise a list set by one test would
        // carry into the next.
        UtilsFile.vData = arrayListOf(
            VideoItem(1, "First", server.url("/first.mp4")),
            VideoItem(1, "Second", server.url("/second.mp4"))
        )
        UtilsFile.mNativeAds.clear()
    }

    @After
    fun tearDown() = server.close()

    /**
     * setup() runs create, start, resume and visible, so the activity is resumed and the requested
     * page is bound.
     */
    private fun launch(position: Int = 0): ActivityController<DetailActivity> =
        Robolectric.buildActivity(
            DetailActivity::class.java,
            Intent(app, DetailActivity::class.java).putExtra("position", position)
        ).setup()

    private fun DetailActivity.player(): SimpleExoPlayer = findViewById<PlayerView>(R.id.playerview).player

    private fun DetailActivity.page(): RecyclerView = findViewById(R.id.recylerview)

    /**
     * Scrolling by exactly the list height moves one page forward; a negative height moves back,
     * as the paging test does.
     */
    private fun DetailActivity.nextPage() = page().scrollBy(0, page().height)

    private fun DetailActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Recurses through nested groups. A view that is neither an AdView nor a group counts 0.
     */
    private fun View.banners(): Int = if (this is com.facebook.ads.AdView) 1
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).sumOf { group.getChildAt(it).banners() } } ?: 0

    private fun savedFile(title: String) =
        File(Environment.getExternalStorageDirectory(), "${UtilsFile.folderName}/$title.mp4")

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun opensAtThePositionAndPlaysItsVideo() {
        val activity = launch(1).get()

        assertEquals("Second", activity.findViewById<TextView>(R.id.category_name).text.toString())
        val player = activity.player()
        assertEquals(Uri.parse(server.url("/second.mp4")), player.mediaSource.uri)
        // Repeat mode 2 is ExoPlayer's REPEAT_MODE_ALL, so the video loops.
        assertEquals(2, player.repeatMode)
        assertTrue(player.playWhenReady)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.p_bar).visibility)
        // The banner is expected at index 1, so layoutAdv holds at least one other view before it.
        assertTrue(activity.findViewById<ViewGroup>(R.id.layoutAdv).getChildAt(1) is com.facebook.ads.AdView)
    }

    @Test
    fun pagingReleasesThePlayerAndBindsTheNextVideoWhileItBuffers() {
        val activity = launch().get()
        val first = activity.player()

        activity.nextPage()

        // The old player must be idle after paging away. player() is then read again for the new
        // page.
        assertEquals(Player.STATE_IDLE, first.playbackState)
        val second = activity.player()
        assertEquals(Uri.parse(server.url("/second.mp4")), second.mediaSource.uri)
        assertEquals("Second", activity.findViewById<TextView>(R.id.category_name).text.toString())
        val bar = activity.findViewById<View>(R.id.p_bar)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-thread tasks one at a time, so the progress bar can be caught while it is
        // visible during buffering. idle() then drains the rest, and the bar hides.
        while (bar.visibility != View.VISIBLE && !looper.isIdle) looper.runOneTask()
        assertEquals(View.VISIBLE, bar.visibility)
        looper.idle()
        assertEquals(View.GONE, bar.visibility)

        // Scrolling back rebinds the first title. The view tree must still hold exactly one
        // Facebook banner, so paging does not stack banners.
        activity.page().scrollBy(0, -activity.page().height)
        assertEquals("First", activity.findViewById<TextView>(R.id.category_name).text.toString())
        assertEquals(1, activity.window.decorView.banners())
    }

    @Test
    fun nativePagesShowTheAdsInOrderAndWrapPastTheEnd() {
        // A hand-built ad with null icon, price and advertiser, used to check how missing fields
        // are shown.
        val ad = object : UnifiedNativeAd() {
            override fun getHeadline() = "Fresh juice"
            override fun getBody() = "Every morning"
            override fun getCallToAction() = "Order"
            override fun getIcon(): NativeAd.Image? = null
            override fun getPrice(): String? = null
            override fun getStore() = "Corner shop"
            override fun getStarRating() = 4.0
            override fun getAdvertiser(): String? = null
        }
        UtilsFile.mNativeAds.add(ad)
        // Three native pages share one loaded ad. Page 0 shows it, page 1 shows none, and page 2
        // shows the same ad again.
        UtilsFile.vData = arrayListOf(VideoItem(2, null, null), VideoItem(2, null, null), VideoItem(2, null, null))
        val activity = launch().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutAdv).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutData).visibility)
        val adView = activity.findViewById<UnifiedNativeAdView>(R.id.ad_view)
        assertSame(ad, adView.nativeAd)
        assertEquals("Fresh juice", (adView.headlineView as TextView).text.toString())
        assertEquals("Corner shop", (adView.storeView as TextView).text.toString())
        // Null fields leave their views INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        assertEquals(View.INVISIBLE, adView.priceView.visibility)
        assertEquals(View.INVISIBLE, adView.iconView.visibility)

        activity.nextPage()
        assertNull(activity.findViewById<UnifiedNativeAdView>(R.id.ad_view).nativeAd)
        activity.nextPage()
        assertSame(ad, activity.findViewById<UnifiedNativeAdView>(R.id.ad_view).nativeAd)
    }

    @Test
    fun saveDownloadsTheVideoUnderTheDialogAndScansIt() {
        grantStorage()
        val activity = launch(1).get()

        activity.tap(R.id.button_download_video_activity)
        // The save is not finished when the tap returns. The test polls until the latest toast
        // reads "Video Allready Downloaded", then checks the file, the earlier success toast and
        // the dismissed dialog at 100%.
        waitFor { ShadowToast.getTextOfLatestToast() == "Video Allready Downloaded" }

        assertArrayEquals(video, savedFile("Second").readBytes())
        assertTrue(ShadowToast.showedToast("Video Download Successfully"))
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.isShowing)
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.progressCountDown).progress)
        assertEquals("100%", dialog.findViewById<TextView>(R.id.tvCountDownDisplay).text.toString())
    }

    @Test
    fun saveRefusesWithoutPermissionOutsideTheFolderOrOverAFileAndCleansUpAfterAnError() {
        // Each call replaces vData, launches at page 0 and taps download, so the four cases below
        // share one path.
        fun saveFirstPageOf(vararg items: VideoItem): DetailActivity {
            UtilsFile.vData = arrayListOf(*items)
            return launch().get().apply { tap(R.id.button_download_video_activity) }
        }
        val first = VideoItem(1, "First", server.url("/first.mp4"))
        val activity = saveFirstPageOf(first)
        // Without the grant, the tap only requests storage permission. The request count of 0
        // checked later shows nothing was fetched.
        assertEquals(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(activity).lastRequestedPermission.requestedPermissions.single()
        )

        grantStorage()
        // A title containing .. would land outside the folder. It gets an Error toast before any
        // progress dialog appears.
        saveFirstPageOf(VideoItem(1, "../escape", server.url("/first.mp4")))
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // An existing file with the same name is kept. The save reports it as already saved,
        // "kept" stays in place, and the server's count of 0 covers all three cases so far.
        savedFile("First").apply { parentFile!!.mkdirs() }.writeText("kept")
        saveFirstPageOf(first)
        assertTrue(ShadowToast.showedToast("AllReady Save Into Gallery"))
        waitFor { ShadowToast.getTextOfLatestToast() == "Video Allready Downloaded" }
        assertEquals("kept", savedFile("First").readText())
        assertEquals(0, server.requests.get())

        saveFirstPageOf(VideoItem(1, "Broken", server.url("/broken.mp4")))
        // After a failed transfer, the dialog must be closed and the partial file removed.
        waitFor { ShadowToast.getTextOfLatestToast() == "Error" && !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(savedFile("Broken").exists())
    }

    @Test
    fun shareButtonsDownloadThenSendTheScannedVideo() {
        grantStorage()
        val activity = launch().get()
        val shadow = shadowOf(activity)
        // Each share downloads first, so the helper waits until an activity has been started, then
        // takes its intent.
        fun share(id: Int): Intent {
            activity.tap(id)
            waitFor { shadow.peekNextStartedActivity() != null }
            return shadow.nextStartedActivity
        }

        val whatsapp = share(R.id.button_whatsapp_video_activity)
        assertArrayEquals(video, savedFile("First").readBytes())
        assertEquals("com.whatsapp", whatsapp.`package`)
        // The stream is the Uri that the media scanner shadow reports, not the file path.
        assertEquals(AnsweringMediaScanner.scannedUri, whatsapp.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(DetailActivity.getShareText(), whatsapp.getStringExtra(Intent.EXTRA_TEXT))

        val insta = share(R.id.button_insta_video_activity)
        assertEquals(Intent.ACTION_CHOOSER, insta.action)
        assertEquals("com.instagram.android", insta.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        // The chooser carries exactly one extra initial intent, which holds the story action.
        val story = insta.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)

        val facebook = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.facebook.katana" } }
        // Before the fb button is tapped, a handler for a video send is registered under that
        // package.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("video/*"), facebook)
        assertEquals("com.facebook.katana", share(R.id.button_fb_video_activity).`package`)

        val all = share(R.id.button_share_video_activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/*", all.type)
        assertEquals(AnsweringMediaScanner.scannedUri, all.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // With activity checks on, the unresolved intent fails and gives the not-installed toast.
        // The count of 1 after every share shows the file was fetched once and reused.
        shadowOf(app).checkActivities(true)
        activity.tap(R.id.button_whatsapp_video_activity)
        waitFor { ShadowToast.getTextOfLatestToast() == "WhatsApp have not been installed." }
        assertEquals(1, server.requests.get())
    }

    @Test
    fun backClosesAndTheLifecycleHaltsThenReleasesThePlayer() {
        val controller = launch()
        val activity = controller.get()
        val player = activity.player()

        // Pause clears playWhenReady. It is set back to true so that stop can be seen clearing it
        // by itself, and destroy leaves the player idle.
        controller.pause()
        assertFalse(player.playWhenReady)
        player.playWhenReady = true
        controller.stop()
        assertFalse(player.playWhenReady)
        controller.destroy()
        assertEquals(Player.STATE_IDLE, player.playbackState)

        val other = launch().get()
        other.tap(R.id.Goback)
        assertTrue(other.isFinishing)
    }
}
