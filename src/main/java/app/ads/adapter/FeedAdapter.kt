/*
 * Displays a mixed list of quote rows and native ad rows in a RecyclerView, and picks each row's
 * layout from the type field of its list element. Quote rows get their title and a Glide-loaded
 * image when bound. A tap on the image passes the bound position to the host fragment when that
 * fragment is a FragmentDownload. Ad rows are handled by NativeAdHolder: creating the holder
 * starts an asynchronous native ad request, and only when the listener reports that the current ad
 * has loaded is the ad layout inflated, filled and registered for clicks. Binding never touches ad
 * rows, so an ad holder keeps the ad it loaded at creation even when it is reused for another
 * position.
 */
package app.ads.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.fragment.FragmentDownload
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.valteza.studios.malyalamvideostatus.R
import com.valteza.studios.malyalamvideostatus.utilsfile.AdConfig
import com.valteza.studios.malyalamvideostatus.utilsfile.Quote
import java.util.ArrayList

class FeedAdapter(
    context: Context,
    quotesDataList: ArrayList<Quote>,
    fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context

    private val quotes: ArrayList<Quote>
    /**
     * This is the same ArrayList instance as quotes, not a copy, so counting, typing and binding
     * all read the caller's list, and quotes[position] is always the element items[position] was
     * typed from.
     */
    private val items: ArrayList<Quote>
    private val fragment: Fragment

    init {
        this.context = context
        this.quotes = quotesDataList
        this.fragment = fragment
        this.items = quotesDataList
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The element's type is returned unchanged; onCreateViewHolder treats 1 as a quote row and any
     * other value, such as 0 or 2, as an ad row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // View type 1 is a quote row; other rows hold a native ad
        if (items[position].type == 1) {
            // The cast holds because onCreateViewHolder builds a QuoteHolder exactly when the view
            // type is 1.
            val viewHolder = holder as QuoteHolder

            viewHolder.titleView.text = quotes[position].title
            Glide.with(context).load(quotes[position].image)
                .into(viewHolder.imageView)
            // The index sent to onItemClick is the position captured when this row was last bound.
            viewHolder.imageView.setOnClickListener {
                // Taps are ignored when the host fragment is of any other type.
                if (fragment is FragmentDownload) {
                    (fragment as FragmentDownload).onItemClick(position)
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_latest, parent, false)

            return QuoteHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fbnativad, parent, false)

            return NativeAdHolder(view)

        }
    }


    inner class QuoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.lblTitle)
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.image)
    }

    /**
     * Each holder requests its own ad once, from init, so the number of ad requests follows how
     * many ad holders RecyclerView creates, not how many ad rows get bound.
     */
    inner class NativeAdHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var nativeAd: NativeAd? = null
        /**
         * adLayout and adView stay null until inflateAdView runs after a successful load.
         */
        private var adLayout: NativeAdLayout? = null
        private var adView: LinearLayout? = null
        private val tag = "WALLPAPERADAPTER"

        init {
            loadAd(v)
        }

        // Inflates the loaded native ad into this row's container
        private fun inflateAdView(view: View) {
            // Drops any earlier view registration for this ad before the new views are registered
            // below.
            nativeAd?.unregisterView()

            // Add the Ad view into the ad container.
            adLayout = view.findViewById<NativeAdLayout>(R.id.native_ad_container)

            val inflater = LayoutInflater.from(context)
            // Inflate the Ad view.
            adView =
                (inflater.inflate(R.layout.native_ad_layout_1, adLayout, false) as LinearLayout)
            // The inflate call above does not attach the view (attachToRoot is false), so it is
            // added to the container here.
            adLayout?.addView(adView)

            // Add the AdOptionsView
            val adChoicesContainer: LinearLayout =
                view.findViewById(R.id.ad_choices_container)
            val adOptionsView = AdOptionsView(context, nativeAd, adLayout)
            // Clearing first keeps a single AdOptionsView in the container if inflation runs more
            // than once.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            val nativeAdIcon = adView!!.findViewById<MediaView>(R.id.native_ad_icon)
            val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)
            val nativeAdMedia = adView!!.findViewById<MediaView>(R.id.native_ad_media)
            val nativeAdSocialContext =
                adView!!.findViewById<TextView>(R.id.native_ad_social_context)
            val nativeAdBody = adView!!.findViewById<TextView>(R.id.native_ad_body)
            val sponsoredLabel =
                adView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction =
                adView!!.findViewById<Button>(R.id.native_ad_call_to_action)

            nativeAdTitle.setText(nativeAd?.advertiserName)
            nativeAdBody.setText(nativeAd?.adBodyText)
            nativeAdSocialContext.setText(
                nativeAd?.adSocialContext
            )
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(
                if (nativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            )
            nativeAdCallToAction.setText(nativeAd?.adCallToAction)
            sponsoredLabel.setText(nativeAd?.sponsoredTranslation)

            // Register the Title and CTA button to listen for clicks.
            val clickableViews: MutableList<View> =
                ArrayList()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            // Only the title and the call-to-action button are registered as clickable; the media
            // and icon views are passed as the ad's media targets.
            nativeAd?.registerViewForInteraction(
                adView!!,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )

        }

        private fun loadAd(view: View) {

            // nativeAd is assigned before the request is sent so that onAdLoaded can compare the
            // callback's ad against it.
            nativeAd = NativeAd(context, AdConfig.Companion.nativePlacementId())

            // Create a native ad listener
            val nativeAdListener: NativeAdListener = object : NativeAdListener {

                // A failed load is only logged, with no retry, so the row's ad container stays
                // empty.
                override fun onError(ad: Ad?, error: AdError?) {
                    // Ad error callback
                    if (error != null) {
                        Log.e(tag, "Native ad failed to load: ${error!!.errorMessage}")
                    }
                }

                // Called asynchronously some time after loadAd; the row's views are filled only at
                // this point.
                override fun onAdLoaded(ad: Ad?) {

                    Log.d(tag, "Native ad is loaded and ready to be displayed!")
                    // Ignore callbacks for an ad other than the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return
                    }
                    // Inflate Native Ad into Container
                    inflateAdView(view)

                }

                override fun onAdClicked(ad: Ad?) {
                    // Ad clicked callback
                    Log.d(tag, "Native ad clicked!")
                }

                override fun onLoggingImpression(ad: Ad?) {
                    // Ad impression logged callback
                    Log.d(tag, "Native ad impression logged!")
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    // Native ad finished downloading all assets
                    Log.e(tag, "Native ad finished downloading all assets.")
                }
            }

            // Request an ad
            nativeAd!!.loadAd(
                nativeAd!!.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build()
            )
        }

    }
}
