/*
 * RecyclerView adapter whose whole list is replaced by setItems. Each holder finds its three views
 * once, and bind fills them for the novelty at that row. Glide loads the icon from the novelty's
 * icon value, and the icon is hidden when that value is null or empty.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import es.velvitro.digcomp.R
import oblevex.Novelty

/**
 * The novelties of a What's New release, one row each: the feature, its description and, when the
 * release names one, its icon.
 */
class WhatsNewAdapter : RecyclerView.Adapter<WhatsNewAdapter.NoveltyViewHolder>() {

    private var items: List<Novelty> = emptyList()

    fun setItems(novelties: List<Novelty>) {
        items = novelties
        // Every row is redrawn, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NoveltyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_whats_new_novelty, parent, false)
    )

    override fun onBindViewHolder(holder: NoveltyViewHolder, position: Int) = holder.bind(items[position])

    class NoveltyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.novelty_icon)
        private val feature: TextView = view.findViewById(R.id.novelty_feature)
        private val description: TextView = view.findViewById(R.id.novelty_description)

        fun bind(novelty: Novelty) {
            feature.text = novelty.feature
            description.text = novelty.description
            if (novelty.icon.isNullOrEmpty()) {
                icon.visibility = View.GONE
            } else {
                // Visibility is set on both branches because a recycled holder may have hidden the
                // icon for an earlier novelty.
                icon.visibility = View.VISIBLE
                Glide.with(icon).load(novelty.icon).into(icon)
            }
        }
    }
}
