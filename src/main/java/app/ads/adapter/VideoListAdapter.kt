/*
 * Turns a possibly null list of video items into row_video pages. onBindViewHolder wires every id
 * in buttonIds to the same listener method. The host tells the buttons apart by the clicked view
 * passed as the third argument.
 */
package app.ads.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.VideoItem

/**
 * One full-screen page per item. The host binds the page's player and ad views itself; this
 * adapter only hands each button's click to the listener with the page's position and item.
 */
class VideoListAdapter(
    private val activity: Activity,
    private val items: List<VideoItem>?,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<VideoListAdapter.VideoHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: VideoItem?, view: View?)
    }

    /**
     * A null list shows no pages instead of failing.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Ids equal positions, so the third page has id 2 whatever item it holds.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_video, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        for (id in buttonIds) {
            holder.itemView.findViewById<View>(id).setOnClickListener {
                listener.onItemClick(position, items?.get(position), it)
            }
        }
    }

    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Each id must exist in row_video; otherwise binding throws when setOnClickListener runs
         * on a null view.
         */
        private val buttonIds = intArrayOf(
            R.id.button_download_video_activity,
            R.id.button_whatsapp_video_activity,
            R.id.button_fb_video_activity,
            R.id.button_insta_video_activity,
            R.id.button_share_video_activity
        )
    }
}
