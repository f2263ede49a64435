/*
 * Keeps the list of Screen entries a FragmentPagerAdapter pages through, and builds each page's
 * fragment from its Screen when the pager asks for it.
 */
package app.ads.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valteza.studios.malyalamvideostatus.utilsfile.Screen

class ScreenPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val screens = ArrayList<Screen>()

    override fun getCount(): Int = screens.size

    override fun getItem(i: Int): Fragment = screens[i].fragment()

    fun getScreens(): List<Screen> = screens

    /**
     * Copies the given entries in place of the old ones, then notifies the pager so it counts the
     * pages again.
     */
    fun setScreens(screens: List<Screen>) {
        this.screens.clear()
        this.screens.addAll(screens)
        notifyDataSetChanged()
    }

}
