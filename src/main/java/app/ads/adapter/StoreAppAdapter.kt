/*
 * Binds app entries stored as string maps, where "icon" holds a drawable resource id as decimal
 * text, "name" the label, and "store_link" the id appended to a market details URI that is opened
 * on tap.
 */
package app.ads.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valteza.studios.malyalamvideostatus.R
import java.util.ArrayList
import java.util.HashMap

/**
 * Adapter for displaying app details; clicking an item opens the app's store page.
 */
class StoreAppAdapter(
    ctx: Context,
    vData: ArrayList<HashMap<String, String>>
) : RecyclerView.Adapter<StoreAppAdapter.StoreItemHolder>() {

    private val context: Context
    /**
     * items is the caller's list itself, not a copy; the setter is private, so only init assigns
     * it.
     */
    var items: ArrayList<HashMap<String, String>> = ArrayList()
        private set

    init {
        context = ctx
        items = vData
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: StoreItemHolder, position: Int) {
        // Throws if "icon" is missing (the !! fails) or is not an integer: "12345" parses, but a
        // text like "ic_app" does not.
        val imageResource = Integer.parseInt(items[position]["icon"]!!)
        holder.icon.setImageResource(imageResource)
        Log.e("IMAGE", items[position]["icon"].toString())
        holder.title.text = items[position]["name"]
    }

    override fun onCreateViewHolder(prnt: ViewGroup, vItem: Int): StoreItemHolder {
        val mView = LayoutInflater.from(prnt.context).inflate(R.layout.row_ads, prnt, false)
        val mHolder = StoreItemHolder(mView)
        return mHolder
    }

    inner class StoreItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.image)
        val title: TextView = itemView.findViewById<TextView>(R.id.lblName)


        init {
            // adapterPosition is read at click time, so the link follows the row's current
            // position. If no app handles the market scheme, startActivity throws
            // ActivityNotFoundException.
            itemView.setOnClickListener {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${items[adapterPosition]["store_link"]}")
                    )
                )
            }
        }

    }
}
