/*
 * Feeds a ViewPager from the wallpaper list. Each page's ImageView is both the child added to the
 * container and the key object the pager hands back, so instantiateItem and destroyItem add and
 * remove the same view.
 */
package app.ads.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.valteza.studios.malyalamvideostatus.utilsfile.Wallpaper

/** One page per wallpaper: an image that Glide loads from its url. */
class NativeAdPagerAdapter(
    private val context: Context,
    private val wallpapers: List<Wallpaper>
) : PagerAdapter() {

    override fun getCount(): Int = wallpapers.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        // Glide loads asynchronously, so the view is added and returned before its image arrives.
        Glide.with(context).load(wallpapers[position].url).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
