/*
 * Shows a list of strings in a RecyclerView, narrows it with a case-insensitive substring filter,
 * and reports taps as indexes into the full list. performFiltering builds the matching list on the
 * Filter's worker thread. publishResults swaps it into filteredItems and redraws. Binding and
 * click handling both read filteredItems, and a click is mapped back to the full list through
 * values.indexOf.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectLibraryItemBinding
import java.util.Locale

class FilterableStringAdapter(
    private val values: List<String>,
    private val onItemClicked: (Int) -> Unit
) : RecyclerView.Adapter<FilterableStringAdapter.ItemViewHolder>(), Filterable {
    /**
     * Starts as values, so every string shows before any filter runs.
     */
    var filteredItems: List<String> = values

    override fun getFilter(): Filter = object : Filter() {
        // Builds the result list here; only publishResults writes filteredItems, on the UI thread.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val string = charSequence?.toString() ?: ""
            // A null or empty query returns values itself rather than a copy. A query such as "ab"
            // matches "Lab" and "ABC" but not "a b".
            val results = if (string.isEmpty()) values else
                ArrayList<String>().also {
                    val filteredItems = values.filter { text ->
                        text.lowercase(Locale.ROOT).contains(string.lowercase(Locale.ROOT))
                    }
                    it.addAll(filteredItems)
                }
            return FilterResults().also {
                it.values = results
            }
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Null results give an empty list, which hides every row.
            filteredItems = if (filterResults?.values == null) ArrayList()
            else (filterResults.values as List<String>)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemNumberView.text = filteredItems[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            binding = SelectLibraryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClicked = onItemClicked
        )
    }

    inner class ItemViewHolder(
        binding: SelectLibraryItemBinding,
        private val onItemClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        val itemNumberView: TextView = binding.textView

        init {
            // Report the position in the unfiltered list
            itemNumberView.setOnClickListener {
                // Example: with values [A, B, C] and filter "c", the only row shows C, and tapping
                // it reports 2. If a string appears twice, indexOf always reports its first
                // position.
                onItemClicked(values.indexOf(filteredItems[absoluteAdapterPosition]))
            }
        }
    }
}
