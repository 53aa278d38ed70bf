/*
 * Shows a list of Option rows in a RecyclerView and reports taps through onOptionClickListener.
 * setOptions replaces the backing list and refreshes rows, and onBindViewHolder passes each Option
 * to its holder. The holder feeds the Option to its own view model and copies that model's icon,
 * title and selected state into the row through observers.
 */
package du

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BottomSheetItemBinding
import app.common.bindImageResourceNullable
import app.common.findBindingOwner
import app.common.setVisibleOrHiddenDefaulted
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.ItemCustomBottomSheetDialogViewModel

class OptionsAdapter : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    /**
     * Called with the tapped Option; while it is null, taps do nothing.
     */
    var onOptionClickListener: ((Option) -> Unit)? = null

    override fun getItemCount(): Int = options.size

    /**
     * setOptions clears and refills this list rather than reassigning it, so getItemCount always
     * reads the same instance.
     */
    private var options: ArrayList<Option> = ArrayList(0)

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = BottomSheetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    fun setOptions(newOptions: List<Option>) {
        val previousItemsSize: Int = options.size
        options.clear()
        // Copies the element references of newOptions, so later adds or removes on the caller's
        // list don't change this adapter's rows.
        options.addAll(mutableListOf<Option>().apply { addAll(newOptions) })

        // Refreshes as many rows as the larger of the old and new sizes; for example, 3 old and 5
        // new options notify positions 0 to 4.
        notifyItemRangeChanged(0, previousItemsSize.coerceAtLeast(newOptions.size))
    }

    companion object {
        private fun onItemClicked(thisRef: OptionsAdapter, holder: OptionViewHolder, view: View) {
            // getOrNull drops a tap when the holder's position is out of range, such as
            // NO_POSITION (-1) during a layout change.
            thisRef.options.getOrNull(holder.adapterPosition)?.let { thisRef.onOptionClickListener?.invoke(it) }
        }
    }

    inner class OptionViewHolder(private val binding: BottomSheetItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onItemClicked(this@OptionsAdapter, this@OptionViewHolder, it)
            }
        }

        /**
         * One view model per holder, reused each time a recycled holder is bound to another
         * Option.
         */
        private val viewModel: ItemCustomBottomSheetDialogViewModel = ItemCustomBottomSheetDialogViewModel()

        fun bind(item: Option) {
            viewModel.bind(item)

            // Earlier observers are removed first so a recycled holder does not pile up observers
            // from past binds; when no owner is found, no observers are attached.
            binding.root.findBindingOwner()?.let { owner ->
                viewModel.optionIcon.removeObservers(owner)
                viewModel.optionTitle.removeObservers(owner)
                viewModel.optionSelected.removeObservers(owner)
                viewModel.optionIcon.observe(owner) {
                    bindImageResourceNullable(binding.ivIcon, it)
                    // The icon is shown for null or any non-zero resource id and hidden for 0.
                    binding.ivIcon.setVisibleOrHiddenDefaulted(it == null || it != 0)
                }
                viewModel.optionTitle.observe(owner) {
                    // The title is read as a non-null string resource id; a null value throws.
                    binding.titleText.text = binding.root.resources.getString(it!!)
                }
                viewModel.optionSelected.observe(owner) {
                    binding.ivSelected.setVisibleOrHiddenDefaulted(it!!)
                }
            }

            // The spoken label is the title, a space, then the optional context, which becomes
            // empty text when null.
            binding.container.contentDescription = "${binding.root.resources.getString(item.optionTitle)} ${item.contentDescriptionContext ?: ""}"
        }
    }
}
