/*
 * Shows account menu options in a RecyclerView, and each row is drawn through its holder's
 * UserAccountMenuOptionViewModel as either a separator line or an icon-and-title entry. setOptions
 * replaces the whole list and redraws it. A tap is mapped back through the holder's position to
 * its option and passed to optionClickListener, and nothing is called while that listener is null.
 */
package app.user.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindImageResource
import app.common.bindTextCount
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.AccountMenuItemBinding
import app.user.model.UserAccountMenuOption
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountMenuOptionViewModel

/**
 * Adapter used by the RecyclerView on User Account view.
 */
class AccountMenuAdapter : RecyclerView.Adapter<AccountMenuAdapter.AccountMenuViewHolder>() {

    /**
     * The adapter owns this list, and only setOptions changes it, so getItemCount and the bound
     * positions stay in step with it.
     */
    private val options = arrayListOf<UserAccountMenuOption>()
    var optionClickListener: ((UserAccountMenuOption) -> Unit)? = null

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: AccountMenuViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountMenuViewHolder {
        val binding = AccountMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountMenuViewHolder(binding)
    }

    fun setOptions(newOptions: List<UserAccountMenuOption>) {
        val sizeMin = newOptions.size.coerceAtMost(options.size)

        options.clear()
        options.addAll(newOptions)
        // Every row is rebound because the new list can differ from the old one in length and
        // content at any position.
        notifyDataSetChanged()
    }

    inner class AccountMenuViewHolder(private val binding: AccountMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val viewModel = UserAccountMenuOptionViewModel()

        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while a row is being removed or laid out, so such a
                // tap is dropped instead of indexing options with -1.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    optionClickListener?.invoke(options[position])
                }
            }
        }

        fun bind(option: UserAccountMenuOption) {
            viewModel.bind(option)
            // Accessibility services skip separator rows, which show only the separator view;
            // other rows show the icon and title, and the next arrow only when the view model asks
            // for it.
            binding.contentLayout.importantForAccessibility =  if (viewModel.isSeparator)
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.icon.bindImageResource(viewModel.icon)
            binding.icon.setVisibleOrHiddenDefaulted(!viewModel.isSeparator)
            binding.title.bindTextCount(viewModel.title)
            binding.title.setVisibleOrHiddenDefaulted( !viewModel.isSeparator )
            binding.selectIcon.setVisibleOrHiddenDefaulted( viewModel.isNextButtonVisible )
            binding.separator.setVisibleOrHiddenDefaulted(viewModel.isSeparator)
        }
    }
}
