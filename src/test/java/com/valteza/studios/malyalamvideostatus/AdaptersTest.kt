/*
 * Checks two adapters under Robolectric against a real MainActivity. One test shows that
 * ScreenPagerAdapter keeps its own copy of the list it is given. The other shows that
 * StoreAppAdapter rows show their icon and name and open the tapped entry's store page. JUnit
 * builds a new instance per test, so each test gets a fresh activity and fragment manager.
 */
package com.valteza.studios.malyalamvideostatus

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.adapter.ScreenPagerAdapter
import app.ads.adapter.StoreAppAdapter
import com.valteza.studios.malyalamvideostatus.activity.MainActivity
import com.valteza.studios.malyalamvideostatus.utilsfile.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun screenPagerAdapterKeepsItsOwnCopyOfTheScreens() {
        val first = Fragment()
        val screens = mutableListOf(Screen { first })
        val adapter = ScreenPagerAdapter(activity.supportFragmentManager)

        // Adding to the caller's list afterwards must not change the count. Only a second
        // setScreens call picks up the new screen, taking the count from 1 to 2.
        adapter.setScreens(screens)
        screens.add(Screen { Fragment() })
        assertEquals(1, adapter.count)
        assertSame(first, adapter.getItem(0))
        adapter.setScreens(screens)
        assertEquals(2, adapter.count)
    }

    @Test
    fun storeRowsShowIconAndNameAndOpenTheTappedAppsStorePage() {
        val apps = arrayListOf(
            hashMapOf("icon" to R.drawable.appicon.toString(), "name" to "Notes", "store_link" to "org.example.notes"),
            hashMapOf("icon" to R.drawable.appicon.toString(), "name" to "Radio", "store_link" to "org.example.radio")
        )
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = StoreAppAdapter(activity, apps)
            // A detached RecyclerView creates no rows until it is measured and laid out. This 480
            // by 800 pass produces the child views the test reads.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }

        val second = list.getChildAt(1)
        assertEquals("Radio", second.findViewById<TextView>(R.id.lblName).text.toString())
        assertEquals(R.drawable.appicon, shadowOf(second.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        second.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The store_link value becomes the details id in the started view intent's data.
        assertEquals(Uri.parse("market://details?id=org.example.radio"), started.data)
    }
}
