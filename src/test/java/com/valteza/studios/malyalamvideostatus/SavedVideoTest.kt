/*
 * Drives the saved-video flow under Robolectric. Files are written into the shared folder, and
 * MainActivity lists them through FragmentDownload and FeedAdapter. VideoViewActivity is opened
 * with the name and url extras a row tap sends. Glide is torn down after each test. Helpers write
 * a file whose content is its own title, build a resumed VideoViewActivity and collect a
 * RecyclerView's laid-out rows.
 */
package com.valteza.studios.malyalamvideostatus

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.adapter.FeedAdapter
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAdLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.valteza.studios.malyalamvideostatus.activity.MainActivity
import com.valteza.studios.malyalamvideostatus.activity.VideoViewActivity
import com.valteza.studios.malyalamvideostatus.utilsfile.AdConfig
import com.valteza.studios.malyalamvideostatus.utilsfile.Quote
import com.valteza.studios.malyalamvideostatus.utilsfile.UtilsFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The download screen (FragmentDownload, FeedAdapter) and the saved-video screen (VideoViewActivity). */
@RunWith(RobolectricTestRunner::class)
class SavedVideoTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val folder = File(Environment.getExternalStorageDirectory(), UtilsFile.folderName)

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * The content is just the title, since the screens here go only by name and path.
     */
    private fun saved(title: String) = File(folder, "$title.mp4").apply {
        parentFile!!.mkdirs()
        writeText(title)
    }

    /**
     * Passes the same extras that onItemClick sends: the name without extension, and the full path
     * as url.
     */
    private fun open(file: File): ActivityController<VideoViewActivity> = Robolectric.buildActivity(
        VideoViewActivity::class.java,
        Intent(app, VideoViewActivity::class.java).putExtra("name", file.nameWithoutExtension).putExtra("url", file.path)
    ).setup()

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun downloadScreenListsSavedVideosAndOpensTheTappedOne() {
        saved("Beach")
        saved("Wedding")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)

        val rows = list.rows()
        assertEquals(listOf("Beach", "Wedding"), rows.map { it.findViewById<TextView>(R.id.lblTitle).text.toString() })
        val image = rows[1].findViewById<View>(R.id.image)
        // A Glide target tag on the image shows that a load was started into it.
        assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        image.performClick()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(VideoViewActivity::class.java.name, started.component!!.className)
        assertEquals("Wedding", started.getStringExtra("name"))
        assertEquals(File(folder, "Wedding.mp4").path, started.getStringExtra("url"))

        File(folder, "Beach.mp4").delete()
        // Pausing and resuming reruns onResume, which rereads the folder. The deleted Beach row is
        // gone and one row remains.
        controller.pause().resume()
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun feedTurnsOtherTypesIntoNativeAdRowsThatLogNoFill() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The single fragment is the FragmentDownload from MainActivity's pager, handed over
        // because FeedAdapter's constructor takes a fragment.
        val fragment = activity.supportFragmentManager.fragments.single()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // The type 0 row is expected to become a NativeAdLayout whose ad load fails and logs
            // once under WALLPAPERADAPTER.
            adapter = FeedAdapter(activity, arrayListOf(Quote(1, "Beach", null), Quote(0, null, null)), fragment)
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        // The failure is logged later, so the test polls the log before reading the rows.
        waitFor { ShadowLog.getLogsForTag("WALLPAPERADAPTER").isNotEmpty() }

        assertEquals("Beach", list.rows()[0].findViewById<TextView>(R.id.lblTitle).text.toString())
        val adRow = list.rows()[1] as NativeAdLayout
        assertEquals("Native ad failed to load: No fill", ShadowLog.getLogsForTag("WALLPAPERADAPTER").single().msg)
        // Checks that each listed view id exists in native_ad_layout_1.
        val ad = activity.layoutInflater.inflate(R.layout.native_ad_layout_1, adRow, false)
        for (id in listOf(R.id.ad_choices_container, R.id.native_ad_icon, R.id.native_ad_title, R.id.native_ad_media,
                R.id.native_ad_social_context, R.id.native_ad_body, R.id.native_ad_sponsored_label, R.id.native_ad_call_to_action)) {
            assertNotNull(ad.findViewById(id))
        }
    }

    @Test
    fun playsTheSavedVideoRepeatingUntilPausedAndReleasesItOnDestroy() {
        val file = saved("Beach")
        val controller = open(file)
        val activity = controller.get()
        val player = activity.findViewById<PlayerView>(R.id.VideoView).player

        assertEquals("Beach", activity.findViewById<TextView>(R.id.txtName).text.toString())
        // The player's media uri is the plain file path from the url extra.
        assertEquals(Uri.parse(file.path), player.mediaSource.uri)
        // Repeat mode 2 loops the saved video until it is paused.
        assertEquals(2, player.repeatMode)
        assertTrue(player.playWhenReady)
        controller.pause()
        assertFalse(player.playWhenReady)
        controller.stop().destroy()
        // Destroy must release the player, which the idle state shows.
        assertEquals(Player.STATE_IDLE, player.playbackState)

        val other = open(file).get()
        other.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun deleteAsksFirstThenDeletesAndCloses() {
        val file = saved("Beach")
        val activity = open(file).get()

        activity.findViewById<View>(R.id.btnDelet).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure you want to delete this video ?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.app_name), dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        // The negative button keeps both the file and the activity open; only the positive button
        // deletes and finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // idle() runs the queued click handling of the dialog button before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(file.exists())
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.btnDelet).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(file.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareButtonsSendTheFileToEachApp() {
        forgetFileProviderRoots()
        val file = saved("Beach")
        val activity = open(file).get()
        val shadow = shadowOf(activity)
        fun share(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadow.nextStartedActivity
        }

        // Each button must send the file as video/mp4. Every one except More targets a fixed
        // package, and More sends with no package.
        for ((id, target, type) in listOf(
            Triple(R.id.btnWhatsapp, "com.whatsapp", "video/mp4"),
            Triple(R.id.btnFb, "com.facebook.katana", "video/mp4"),
            Triple(R.id.btnInsta, "com.instagram.android", "video/mp4"),
            Triple(R.id.btnMore, null, "video/mp4")
        )) {
            val intent = share(id)
            assertEquals(target, intent.`package`)
            assertEquals(type, intent.type)
            // Every target must receive a stream naming Beach.mp4.
            assertEquals("Beach.mp4", sharedName(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!))
        }

        // With activity checks on, no app resolves the intent, so the not-installed toast appears.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.btnWhatsapp).performClick()
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bannerFallsBackToAdMobAndNeedsANetwork() {
        val file = saved("Beach")
        val activity = open(file).get()
        val ads = activity.findViewById<ViewGroup>(R.id.layoutAdv)
        // The only child is an AdMob banner whose unit id comes from getAdmobBannerId.
        assertEquals(AdConfig.getAdmobBannerId(), (ads.getChildAt(0) as com.google.android.gms.ads.AdView).adUnitId)
        assertEquals(1, ads.childCount)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // With no active network, isAdEnabled returns false, and a newly opened screen adds no
        // banner at all.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(0, open(file).get().findViewById<ViewGroup>(R.id.layoutAdv).childCount)
    }
}
