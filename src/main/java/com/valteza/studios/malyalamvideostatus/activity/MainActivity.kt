/*
 * Builds the launcher screen: a pager whose adapter gets a one-item Screen list. Each time that
 * Screen's factory runs, it makes a new FragmentDownload. The screens are set before the adapter
 * is attached to the ViewPager.
 */
package com.valteza.studios.malyalamvideostatus.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.ads.adapter.ScreenPagerAdapter
import app.ads.fragment.FragmentDownload
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.Screen

/** The app's start: a pager whose one screen lists the saved videos. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val adapter = ScreenPagerAdapter(supportFragmentManager)
        adapter.setScreens(listOf(Screen { FragmentDownload() }))
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
    }
}
