/*
 * Keeps an in-memory list of FollowedAuthorUi items and shows each one as a card in a
 * RecyclerView. Each card's view holder passes its item to its own ItemFollowedAuthorViewModel,
 * then copies that view model's background image, card color and observed name into the layout.
 * setAuthors replaces the whole list, addAuthor appends one item and removeAuthor drops one item.
 * Each of these sends the matching RecyclerView notification so the rows stay in step with the
 * list. A tap on a card looks up the item at the holder's current position and hands it to
 * onItemClick.
 */
package app.authors.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.authors.FollowedAuthorUi
import app.common.bindCardBackground
import app.common.bindImageResource
import app.common.findBindingOwner
import app.ui.binding.FollowedAuthorItemBinding
import velvitro.reader_kotlin.ui.authors.viewmodels.ItemFollowedAuthorViewModel

class JalroDexAdapter : RecyclerView.Adapter<JalroDexAdapter.FollowedAuthorViewHolder>() {
    // <editor-fold desc="Adapter" defaultstate="collapsed">
    private val authors: ArrayList<FollowedAuthorUi> = arrayListOf()

    /**
     * Stays null until onItemClick is assigned, and until then card taps do nothing.
     */
    private var onItemClickListener: ((item: FollowedAuthorUi) -> Unit)? = null

    override fun getItemCount(): Int {
        return authors.size
    }

    // funcion para borrar los seguidos
    fun removeAuthor(followedAuthor: FollowedAuthorUi) {
        // find index
        val index = authors.indexOf(followedAuthor)
        // indexOf matches by equals and returns -1 when nothing matches, so an unknown author is
        // ignored. Only the first equal entry is removed.
        if (index >= 0) {
            // notify listeners that author has been deleted
            authors.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Returns the backing list itself, so any change made through it skips the adapter's notify
     * calls.
     */
    val authorList: ArrayList<FollowedAuthorUi>
        get() = authors

    /*
    Funci贸n para a帽adir seguidos
     */
    fun addAuthor(followedAuthor: FollowedAuthorUi) {
        // The new item is appended, so its position is size - 1 after the add: with 3 authors, the
        // new one lands at index 3.
        authors.add(followedAuthor)
        // let RecyclerView know item was inserted
        notifyItemInserted(authors.size - 1)
    }

    override fun onBindViewHolder(
        holder: FollowedAuthorViewHolder,
        position: Int
    ) {
        val record = authors[position]
        holder.bind(record)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FollowedAuthorViewHolder {
        val authorBinding = FollowedAuthorItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return FollowedAuthorViewHolder(authorBinding)
    }

    /**
     * Public access to the private listener; assigning null turns card clicks off.
     */
    var onItemClick: ((item: FollowedAuthorUi) -> Unit)?
        get() = onItemClickListener
        set(value) {
            onItemClickListener = value
        }

    /**
     * Returns the same backing list typed as a read-only List, so later adapter changes show
     * through it.
     */
    fun getAuthors(): List<FollowedAuthorUi> = authors

    fun setAuthors(items: List<FollowedAuthorUi>) {
        authors.clear()
        authors.addAll(items)
        // The list is replaced without any diff, so every row is redrawn.
        notifyDataSetChanged()
    }
    // </editor-fold>

    // <editor-fold desc="ViewHolder" defaultstate="collapsed">
    inner class FollowedAuthorViewHolder(
        private val binding: FollowedAuthorItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One view model per holder, reused each time the holder is rebound to another item.
         */
        private val viewModel = ItemFollowedAuthorViewModel()

        init {
            binding.cardView.setOnClickListener {
                // While a holder is being removed, adapterPosition is RecyclerView.NO_POSITION
                // (-1). getOrNull then yields null and the tap is dropped.
                authors.getOrNull(adapterPosition)?.let { onItemClick?.invoke(it) }
            }
        }

        fun bind(item: FollowedAuthorUi) {
            viewModel.bind(item, adapterPosition)
            bindImageResource(binding.ivBackground, viewModel.background)
            bindCardBackground(binding.cardView, viewModel.colorBackground)

            // Old observers are removed before observing again, so a recycled holder does not keep
            // adding observers. If no owner is found, the name text is left unchanged.
            binding.root.findBindingOwner()?.let { owner ->
                viewModel.name.removeObservers(owner)
                viewModel.name.observe(owner) {
                    binding.tvName.text = it
                }
            }
        }
    }
    // </editor-fold>
}
