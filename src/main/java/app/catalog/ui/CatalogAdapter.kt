/*
 * Shows catalog entries as rows, each with a title, a navigate header and a carousel of records.
 * Callers fill it through replaceItems and receive taps through itemListener, for the title or
 * header, and recordListener, for carousel records. Each holder wires its click handlers once at
 * creation and finds the tapped entry from its current position. bind runs the entry through the
 * holder's own CatalogItemViewModel and copies the results onto the views.
 */
package app.catalog.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.common.bindContentDescription
import app.common.bindVisibility

import app.ui.binding.CatalogCarouselItemBinding

import util.AppUtils

import catalog.model.CatalogUi

import es.velvitro.digcomp.R

import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogItemViewModel
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

class CatalogAdapter : RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder>() {

    /**
     * Read by every adapter callback and by the click handlers; replaceItems changes it and then
     * announces the change with notifyDataSetChanged.
     */
    val items = ArrayList<CatalogUi>()

    var itemListener: ((CatalogUi) -> Unit)? = null
    var recordListener: ((RecordAdapterModel) -> Unit)? = null

    override fun getItemCount() = items.count()

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CatalogCarouselItemBinding.inflate(inflater, parent, false)
        return CatalogViewHolder(binding)
    }

    fun replaceItems(items: List<CatalogUi>) {
        // ArrayList equality compares elements in order, so a list with the same items skips the
        // refresh; passing this.items itself also returns here instead of clearing its own source.
        if (items == this.items) {
            return
        }

        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class CatalogViewHolder(private val binding: CatalogCarouselItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.titleText.setOnClickListener {
                // getOrNull yields null when the holder has no position (-1) or a position past
                // the end, so such taps are dropped.
                items.getOrNull(bindingAdapterPosition)?.let { itemListener?.invoke(it) }
            }

            binding.headerNavigate.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { itemListener?.invoke(it) }
            }

            binding.recordsCarousel.setOnItemClickResource {
                recordListener?.invoke(it)
            }
        }

        private val viewModel = CatalogItemViewModel()

        fun bind(item: CatalogUi) {
            // Extra bottom margin for the last row of the list
            if (adapterPosition == itemCount - 1) {
                // 16 dp, converted to pixels, becomes the bottom margin of the row at index
                // itemCount - 1, for example the fifth row of five.
                val marginDp = AppUtils.pxFromDp(16)
                (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(0, 0, 0, marginDp)
            }
            // The name is inserted into the label template through String.format.
            val contentDescription = String.format(
                itemView.context.getString(R.string.STRING_NAVIGATE_TO_LABEL),
                item.name
            )
            // This must run before the reads below, which take the navigate description,
            // visibility, records and title from the view model.
            viewModel.bind(itemView, item, contentDescription)
            with(binding.headerNavigate) {
                bindContentDescription(this, viewModel.navigateContentDescription)
            }
            with(binding.headerNavigate) {
                bindVisibility(viewModel.visibilityNavigate)
            }
            with(viewModel.records) {
                // Records reach the carousel only when they hold a value.
                takeIf { value != null }?.let {
                    binding.recordsCarousel.setRecordItems(value!!)
                }
            }

            binding.titleText.text = viewModel.title.value
        }
    }
}
