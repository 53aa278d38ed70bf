/*
 * Shows user groups as rows, each with an avatar of initials, a name, a user count and a nested
 * list of filter labels. setUserGroups stores the list and an auto-update flag, and every holder
 * receives that flag when it is created. When the flag is set, the holder lays its filter list out
 * in a flexbox row and adds an automatic-update label for groups marked auto-updated. Each holder
 * owns an ItemUserGroupViewModel, which bind fills before bindDetails wires its values into the
 * views.
 */
package app.usergroups.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindBackgroundTint
import app.common.bindVisibility
import app.common.findBindingOwner
import app.ui.binding.UserGroupItemBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupUi
import velvitro.reader_kotlin.ui.usergroups.viewmodels.ItemUserGroupViewModel

class UserGroupsAdapter : RecyclerView.Adapter<UserGroupsAdapter.UserGroupViewHolder>() {

    private var items = listOf<UserGroupUi>()
    private var autoUpdate = false

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: UserGroupViewHolder, position: Int) {
        val userGroup = items[position]
        holder.bind(userGroup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserGroupViewHolder {
        val view = UserGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserGroupViewHolder(view, autoUpdate)
    }

    fun setUserGroups(newUserGroups: List<UserGroupUi>, autoUpdate: Boolean) {
        // Holders copy this flag when onCreateViewHolder creates them, so it is stored before the
        // redraw that may create new holders.
        this.autoUpdate = autoUpdate
        items = newUserGroups.toList()
        notifyDataSetChanged()
    }

    class UserGroupViewHolder(private val binding: UserGroupItemBinding,
                              private val autoUpdate: Boolean) : RecyclerView.ViewHolder(binding.root) {
        private val viewModel = ItemUserGroupViewModel()

        private fun bindDetails() {
            binding.layoutAvatar.bindBackgroundTint(viewModel.backgroundColor)
            binding.filtersRecyclerView.adapter = viewModel.filterAdapter
            binding.filtersRecyclerView.bindVisibility(viewModel.filterRecyclerVisibility)
            binding.root.findBindingOwner()?.apply {
                // Removes observers left by any previous bind of this reused holder before adding
                // new ones.
                viewModel.initials.removeObservers(this)
                viewModel.name.removeObservers(this)
                viewModel.userCount.removeObservers(this)
                viewModel.usersText.removeObservers(this)
                viewModel.initials.observe(this) { binding.layoutAvatar.text = it }
                viewModel.name.observe(this) { binding.groupName.text = it }
                viewModel.userCount.observe(this) { binding.groupUsersCount.text = it }
                // usersText carries a string resource id, which is resolved here against the row's
                // resources.
                viewModel.usersText.observe(this) { binding.usersText.text = binding.root.resources.getString(it) }
            }
        }

        private fun setupFilterLayout() {
            val flexboxLayoutManager = FlexboxLayoutManager(binding.root.context, FlexDirection.ROW)
            flexboxLayoutManager.setJustifyContent(0)
            binding.filtersRecyclerView.layoutManager = flexboxLayoutManager
        }

        private fun UserGroupUi.addAutoUpdateFilter(): UserGroupUi {
            val autoUpdateFilter = itemView.context.getString(R.string.GROUPS_AUTOMATIC_UPDATE)
            // Works on a copy, so the caller's UserGroupUi and its filters stay unchanged; filters
            // ["A"] become ["A", the automatic-update text].
            val filters = this.filters.toMutableList()
            filters.add(autoUpdateFilter)
            return this.copy(filters = filters)
        }

        fun bind(ui: UserGroupUi) {
            if(autoUpdate) {
                setupFilterLayout()

                // An auto-updated group returns early after binding with the added label and true.
                // Every other case falls through and binds with the adapter's flag.
                if(ui.isAutoUpdated) {
                    viewModel.bind(ui.addAutoUpdateFilter(), true)
                    bindDetails()
                    return
                }
            }
            viewModel.bind(ui, autoUpdate)
            bindDetails()
        }

    }
}
