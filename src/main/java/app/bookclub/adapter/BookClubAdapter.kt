/*
 * Renders one row per book-club carousel entry and routes record clicks from every row to one
 * adapter-level callback. setItems swaps the list and redraws all rows, and each holder binds its
 * item to its own view model. The holder then observes that model's records and title through a
 * lifecycle owner found from the row's root view.
 */
package app.bookclub.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.findBindingOwner
import app.ui.binding.ItemBookClubBinding
import bookclub.BookClubCarouselUi
import velvitro.reader_kotlin.ui.bookclub.viewmodels.ItemBookClubViewModel
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

class BookClubAdapter : RecyclerView.Adapter<BookClubAdapter.BookClubViewHolder>() {

    private var items: List<BookClubCarouselUi> = emptyList()

    // Expone el click del carrusel
    var onItemClickListener: ((RecordAdapterModel) -> Unit)? = null

    // Registra el click del carrusel y lo delega al listener externo
    inner class BookClubViewHolder(private val binding: ItemBookClubBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One per holder, reused across every bind of this holder.
         */
        private val viewModel = ItemBookClubViewModel()
        init {
            // The listener is read at click time, so a listener set after the holders exist still
            // gets clicks; while it is null, clicks are dropped.
            binding.carousel.setOnItemClickResource { record ->
                onItemClickListener?.invoke(record)
            }
        }
        /**
         * If no lifecycle owner is found, the view model is still bound but nothing is observed,
         * so this bind leaves the carousel and title unchanged.
         */
        fun bind(item: BookClubCarouselUi) {
            viewModel.bind(item)
            // Observar LiveData y actualizar la vista
            val lifecycleOwner = binding.root.findBindingOwner()
            // Observers from the previous bind are removed first, so a recycled holder keeps
            // only one observer per source.
            lifecycleOwner?.let { owner ->
                viewModel.records.removeObservers(owner)
                viewModel.title.removeObservers(owner)
                viewModel.records.observe(owner) { list ->
                    binding.carousel.setRecordItems(list) // actualiza el carrusel
                }
                viewModel.title.observe(owner) { title ->
                    binding.title.text = title
                }
            }
        }
    }

    fun setItems(newItems: List<BookClubCarouselUi>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookClubViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemBookClubBinding.inflate(inflater, parent, false)
        return BookClubViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookClubViewHolder, position: Int) {
        // The index stays in range because getItemCount reports the size of this same list.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
