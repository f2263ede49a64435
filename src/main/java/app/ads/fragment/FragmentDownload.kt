/*
 * Shows saved .mp4 files as FeedAdapter rows. onCreateView attaches an adapter over the quotes
 * list, and onResume refills that same list and notifies the adapter. onItemClick, given a row
 * position, opens VideoViewActivity for that row. The list object is only cleared and refilled,
 * never replaced, so the adapter always reads the current rows.
 */
package app.ads.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.adapter.FeedAdapter
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.activity.VideoViewActivity
import com.valteza.studios.malyalamvideostatus.utilsfile.Quote
import com.valteza.studios.malyalamvideostatus.utilsfile.UtilsFile
import java.io.File
import java.util.ArrayList

/**
 * Lists the videos saved in the app folder. The list is read again on each resume, so a video
 * deleted meanwhile drops off.
 */
class FragmentDownload : Fragment() {

    private val quotes = ArrayList<Quote>()
    private var adapter: FeedAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = FeedAdapter(requireContext(), quotes, this)
        recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        quotes.clear()
        val folder = File(Environment.getExternalStorageDirectory(), UtilsFile.folderName)
        // listFiles returns null when the folder is missing or unreadable, and then no rows are
        // added. Names sort alphabetically, so Beach.mp4 comes before Wedding.mp4.
        folder.listFiles { file -> file.name.endsWith(".mp4") }?.sortedBy { it.name }?.forEach {
            // Type 1 makes a video row. The title drops the extension, and the image field carries
            // the full path that onItemClick later sends as url.
            quotes.add(Quote(1, it.name.removeSuffix(".mp4"), it.path))
        }
        adapter?.notifyDataSetChanged()
    }

    fun onItemClick(position: Int) {
        val intent = Intent(context, VideoViewActivity::class.java)
        intent.putExtra("name", quotes[position].title)
        intent.putExtra("url", quotes[position].image)
        startActivity(intent)
    }
}
