/*
 * Shows a ranking of users, capped at twelve rows once it holds more than ten entries.
 * replaceItems copies the list and redraws every row. onBindViewHolder maps each row position to
 * an entry, a placeholder or the list's last entry. The holder binds that through its own
 * RankingItemViewModel, applies the view model's colors, picture and visibilities directly, and
 * observes its text fields under the row's lifecycle owner.
 */
package gamification.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindBackgroundColor
import app.common.bindCoverImage
import app.common.bindVisibility
import app.common.findBindingOwner
import app.ui.binding.GamificationRankingItemBinding
import velvitro.reader_kotlin.ui.gamification.model.RankingItemUI
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingItemViewModel

class RankingAdapter : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {

    private var items = ArrayList<RankingItemUI>()

    /**
     * Past 10 entries the list is cut to 12 rows: the first ten, a placeholder row at position 10,
     * and the ranking's last entry at position 11.
     */
    override fun getItemCount(): Int = if (items.size > 10) 12 else items.size //limita a la lista cuando tiene mas de 10 items

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        // Example with 25 entries: rows 0–9 show entries 0–9, row 10 is this placeholder and row
        // 11 shows entry 24. With exactly 11 entries, the placeholder takes row 10 and entry 10
        // appears at row 11.
        if (position == 10 && items.size > 10) { //si tiene mas de 10 items crea uno de relleno con "--"
            holder.bind(RankingItemUI(0, "--", "--", 0, "--", "--"))
        } else if (position == 11) {  //muestra el ultimo elemento de la lista
            holder.bind(items.last())
        } else
            holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
        val binding = GamificationRankingItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RankingViewHolder(binding)
    }

    fun replaceItems(list: List<RankingItemUI>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Not inner, because the holder needs nothing from the adapter.
     */
    class RankingViewHolder(private val binding: GamificationRankingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val viewModel: RankingItemViewModel = RankingItemViewModel()

        fun bind(item: RankingItemUI) {
            viewModel.bind(item)
            binding.container.bindBackgroundColor(viewModel.backgroundColor)
            binding.imgUser.bindCoverImage(viewModel.color, viewModel.pictureUrl, null, null, true, null, null, null, null)
            binding.imgUser.bindVisibility(viewModel.visibilityPicture)
            binding.txtInitial.bindVisibility(viewModel.visibilityAbbrevName)
            binding.imgMedal.bindVisibility(viewModel.visibilityMedal)
            // Without an owner, the text views keep their earlier values. Clearing old observers
            // first keeps a recycled holder from piling up callbacks.
            binding.root.findBindingOwner()?.let { lifecycleOwner ->
                viewModel.position.removeObservers(lifecycleOwner)
                viewModel.abbrevName.removeObservers(lifecycleOwner)
                viewModel.name.removeObservers(lifecycleOwner)
                viewModel.points.removeObservers(lifecycleOwner)
                viewModel.position.observe(lifecycleOwner) { binding.txtPosition.text = it }
                viewModel.abbrevName.observe(lifecycleOwner) { binding.txtInitial.text = it }
                viewModel.name.observe(lifecycleOwner) { binding.txtNameRanking.text = it }
                viewModel.points.observe(lifecycleOwner) { binding.txtPoints.text = it }
            }
        }
    }
}
