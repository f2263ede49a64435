/*
 * Drives WallpaperDetailActivity under Robolectric against a TestServer with two PNGs of distinct
 * sizes, 3x2 and 5x4, so decoding a saved or shared file shows which page it came from. setUp
 * points AdConfig.wallpapers at the server before any activity is built. Downloads and shares
 * finish on other threads and post back, so each test waits on a toast, a started activity or the
 * wait dialog closing.
 */
package com.valteza.studios.malyalamvideostatus

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.valteza.studios.malyalamvideostatus.activity.WallpaperDetailActivity
import com.valteza.studios.malyalamvideostatus.utilsfile.AdConfig
import com.valteza.studios.malyalamvideostatus.utilsfile.Wallpaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperDetailActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets its own server and port.
     */
    private val server = TestServer(mapOf("/small.png" to png(3, 2), "/large.png" to png(5, 4)))

    private fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Before
    fun setUp() {
        // Shares write under this test's external storage, so cached FileProvider roots from an
        // earlier test must go.
        forgetFileProviderRoots()
        AdConfig.wallpapers = arrayListOf(Wallpaper(server.url("/small.png")), Wallpaper(server.url("/large.png")))
    }

    @After
    fun tearDown() {
        server.close()
        Glide.tearDown()
    }

    private fun open(pos: Int) = Robolectric.buildActivity(
        WallpaperDetailActivity::class.java,
        Intent(app, WallpaperDetailActivity::class.java).putExtra("pos", pos)
    ).setup().get()

    private fun WallpaperDetailActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * single() fails unless exactly one file was saved; when the folder is missing, listFiles
     * gives null and !! fails.
     */
    private fun onlyFileIn(folder: String) = File(Environment.getExternalStorageDirectory(), folder).listFiles()!!.single()

    /**
     * Pixel sizes survive the PNG-to-JPEG change, so they identify the source image.
     */
    private fun sizeOf(file: File) = BitmapFactory.decodeFile(file.path).let { "${it.width}x${it.height}" }

    @Test
    fun pagerOpensAtPosAndTheSelectedPageIsTheOneSaved() {
        val activity = open(1)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)

        // Moving off the start page: a 3x2 file proves the current page, not pos, was saved.
        pager.currentItem = 0
        activity.tap(R.id.buttonDownload)
        waitFor { ShadowToast.showedToast("Image saved successfully") }

        assertEquals("3x2", sizeOf(onlyFileIn("Download/MalayalamImageStatus")))
    }

    @Test
    fun downloadSavesTheCurrentImageAsJpegUnderTheWaitDialog() {
        val activity = open(1)

        activity.tap(R.id.buttonDownload)
        // Taken right after the tap, before the download's result is posted back.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        waitFor { ShadowToast.showedToast("Image saved successfully") }

        val file = onlyFileIn("Download/MalayalamImageStatus")
        assertTrue(file.name.matches(Regex("MalayalamImageStatus\\d+\\.jpg")))
        assertEquals("5x4", sizeOf(file))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareWritesTheImageAndSendsItToEachApp() {
        val activity = open(0)
        val shadow = shadowOf(activity)

        for ((id, target) in listOf(R.id.buttonFb to "com.facebook.katana", R.id.buttonInsta to "com.instagram.android")) {
            activity.tap(id)
            waitFor { shadow.peekNextStartedActivity() != null }
            val intent = shadow.nextStartedActivity
            assertEquals(target, intent.`package`)
            assertEquals("image/jpeg", intent.type)
            val name = sharedName(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)
            // The shared uri's display name is a file in AdConfig.folderName; decoding it shows
            // page 0's image.
            assertEquals("3x2", sizeOf(File(Environment.getExternalStorageDirectory(), "${AdConfig.folderName}/$name")))
        }

        // From here an intent that no installed activity resolves makes startActivity throw, as
        // with WhatsApp absent.
        shadowOf(app).checkActivities(true)
        activity.tap(R.id.buttonWhatsapp)
        waitFor { ShadowToast.showedToast("Whatsapp have not been installed.") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aDownloadThatCannotLoadOrWriteClosesTheDialogWithoutClaimingASave() {
        // Page 0 now answers 404, page 1 the 3x2 image.
        AdConfig.wallpapers = arrayListOf(Wallpaper(server.url("/missing.png")), Wallpaper(server.url("/small.png")))
        val activity = open(0)
        activity.tap(R.id.buttonDownload)
        val dialog = ShadowDialog.getLatestDialog()
        waitFor { !dialog.isShowing }

        // A plain file now sits where the save folder goes, so the folder cannot be made and the
        // write fails.
        File(Environment.getExternalStorageDirectory(), "Download/MalayalamImageStatus").apply { parentFile!!.mkdirs() }.writeText("")
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        activity.tap(R.id.buttonDownload)
        // The activity reuses one wait dialog, so the handle taken for the first download shows
        // the second too.
        assertTrue(dialog.isShowing)
        waitFor { !dialog.isShowing }
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowToast.showedToast("Image saved successfully"))
    }

    @Test
    fun backClosesAndTheBannerFallsBackToAdMob() {
        val activity = open(0)
        val ads = activity.findViewById<ViewGroup>(R.id.layoutAdv)
        // The Facebook banner stub answers every load with no fill, so only the AdMob view is
        // left.
        assertEquals(1, ads.childCount)
        assertEquals(AdConfig.googleBannerId, (ads.getChildAt(0) as com.google.android.gms.ads.AdView).adUnitId)

        activity.tap(R.id.layoutBack)
        assertTrue(activity.isFinishing)
    }
}
