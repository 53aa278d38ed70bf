/*
 * Shows a list of strings as filter labels, one row per string, with each holder writing its
 * string into the filter text view.
 */
package app.usergroups.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemUserGroupFilterBinding

class StringListAdapter : RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    private var items = listOf<String>()
    private var enabled = false

    override fun getItemCount(): Int {
        return items.size
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        val filter = items[position]
        holder.bind(filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val view = ItemUserGroupFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StringViewHolder(view)
    }

    fun setItems(newUserGroups: List<String>) {
        // Copies the given list so later changes by the caller do not alter the rows, then redraws
        // every row.
        items = newUserGroups.toList()
        notifyDataSetChanged()
    }

    class StringViewHolder(private val binding: ItemUserGroupFilterBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(string: String) {
            binding.filter.text = string
        }

    }
}
