/*
 * Lists in-book search results page by page and reports taps on them. appendItems adds each batch
 * of TextFound entries and records the search text, which each row's view model receives at bind
 * time. A tap on a row sends that item's idRef and location to listener. setTheme only stores
 * colors, which are applied at the next bind.
 */
package app.search3

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.findBindingOwner
import app.reader.settings2.ReaderTheme
import app.ui.binding.SearchWordItemBinding
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordItemViewModel
import reader.search.TextFound

internal class SearchWordAdapter() : RecyclerView.Adapter<SearchWordAdapter.SearchWordViewHolder>() {
    /**
     * Receives (idRef, location) of the tapped item; while null, taps do nothing.
     */
    var listener: ((Pair<String, String>) -> Unit)? = null
    private var theme : ReaderTheme? = null
    private val items = ArrayList<TextFound>()
    /**
     * Shared by all rows: appendItems overwrites it, so rows bound later use the latest search
     * text.
     */
    private var searchText = ""

    fun clear(){
        this.items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchWordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = this.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchWordViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SearchWordItemBinding.inflate(inflater, parent, false)
        return SearchWordViewHolder(binding)
    }

    fun appendItems(newItems: List<TextFound>, textFounded: String) {
        // With 20 items held and 10 appended, start is 20 and only positions 20–29 are announced
        // as inserted.
        val start = items.size
        searchText = textFounded
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Does not notify the adapter, so rows already bound keep their colors until rebound.
     */
    fun setTheme(theme: ReaderTheme) {
        this.theme = theme
    }

    inner class SearchWordViewHolder(
        private val binding: SearchWordItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One view model per holder, reused each time the recycled holder is bound again.
         */
        private val viewModel = SearchWordItemViewModel()

        init {
            binding.container.setOnClickListener(::handleClick)
        }

        private fun handleClick(view: View) {
            // adapterPosition is -1 when the holder has no position, and getOrNull turns that into
            // a no-op.
            val item = items.getOrNull(adapterPosition) ?: return
            listener?.invoke(Pair(item.idRef, item.location))
        }

        fun bind(item: TextFound) {
            viewModel.bind(item, searchText, itemView.context)

            // Observers are removed first because a recycled holder observes the same LiveData on
            // every bind and would otherwise stack them; with no owner found, nothing is observed.
            binding.root.findBindingOwner()?.run {
                viewModel.chapter.removeObservers(this)
                viewModel.text.removeObservers(this)
                viewModel.chapter.observe(this) { binding.chapterName.text = it }
                viewModel.text.observe(this) { binding.textFind.text = it }
            }

            // Without a theme, the layout's own colors stay; parseColor throws on a color string
            // it cannot parse.
            theme?.run {
                binding.textFind.setTextColor(Color.parseColor(getBody1Text(itemView.context)))
                binding.chapterName.setTextColor(Color.parseColor(getCaption1Text(itemView.context)))
                binding.container.setBackgroundColor(Color.parseColor(getBkgHtml(itemView.context)))
                binding.lineDivider.setBackgroundColor(Color.parseColor(getDividerText(itemView.context)))
            }
        }
    }
}
