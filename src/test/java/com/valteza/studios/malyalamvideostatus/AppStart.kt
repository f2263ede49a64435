/*
 * Runs the app the way a launcher would. It saves one video file, resolves the launcher activity
 * through the package manager instead of naming MainActivity, starts it, and reads the titles of
 * the rows laid out. Glide's singleton is torn down after the run.
 */
package com.valteza.studios.malyalamvideostatus

import android.app.Activity
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valteza.studios.malyalamvideostatus.utilsfile.UtilsFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Starts the app under Robolectric, its host: the launcher intent that the manifest declares opens
 * the first screen, and what it lists is printed. README's start command runs this.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun start() {
        // The content is plain text. Only the .mp4 name matters, because the listing strips the
        // extension to give Holiday.
        File(Environment.getExternalStorageDirectory(), "${UtilsFile.folderName}/Holiday.mp4")
            .apply { parentFile!!.mkdirs() }.writeText("a saved video")
        val app = RuntimeEnvironment.getApplication()

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launcher).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Only rows already laid out are children, so this reads the visible rows, not the
        // adapter's data.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.lblTitle).text.toString() }
        println("${activity.title} lists: $titles")
        assertEquals(listOf("Holiday"), titles)
    }
}
