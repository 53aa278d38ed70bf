package statistics.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.ui.binding.TotalStatisticsItemBinding
import app.common.findBindingOwner
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsTotalItemViewModel
import app.preferences.stripDecimalPoint

/**
 * RecyclerView adapter listing total usage per resource format.
 *
 * Each row shows the format, total time read, the number of titles
 * and, where the layout has it, the pages per hour.
 */
class TotalStatisticsAdapter : RecyclerView.Adapter<TotalStatisticsAdapter.TotalViewHolder>() {

    private val items = mutableListOf<ResourceUseStatistics>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TotalViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotalViewHolder {
        val binding = TotalStatisticsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TotalViewHolder(binding)
    }

    /** Replaces the current rows with [list] and refreshes the UI. */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<ResourceUseStatistics>) {
        // The list is copied into items, so later changes to the passed list do not change the
        // rows until the next call.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Row holder that binds one [ResourceUseStatistics]; the titles
     * count is shown through a [StatisticsTotalItemViewModel].
     */
    inner class TotalViewHolder(private val binding: TotalStatisticsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One view model per holder, reused across the rows the holder is recycled for.
         */
        private val viewModel = StatisticsTotalItemViewModel()

        /** Maps the resource [type] to its icon drawable id. */
        private fun iconForFormat(type: MediaType) = when (type) {
            MediaType.EBOOK -> R.drawable.i_format_ebook_24
            MediaType.SCORM -> R.drawable.i_format_education_24
            MediaType.VIDEO -> R.drawable.i_format_video_24
            MediaType.AUDIO -> R.drawable.i_format_audio_24
        }

        /** Maps the resource [type] to its i18n label resource id. */
        private fun labelForFormat(type: MediaType) = when (type) {
            MediaType.EBOOK -> R.string.REUSABLE_KEY_EBOOK
            MediaType.SCORM -> R.string.REUSABLE_KEY_SCORM
            MediaType.VIDEO -> R.string.REUSABLE_KEY_VIDEO
            MediaType.AUDIO -> R.string.REUSABLE_KEY_AUDIO
        }

        /** Total pages per hour shown in the row, or "" when it is zero. */
        private fun formatCount(item: ResourceUseStatistics): String {
            // Zero shows as an empty string here, unlike the "--" used in the per-resource list.
            return if (item.totalPagesPerHour == 0L) {
                ""
            } else {
                item.totalPagesPerHour.toString().stripDecimalPoint()
            }
        }

        /**
         * Binds [item] into the row and, when the view has an owner,
         * observes the titles count; returns null when it has none.
         */
        fun bind(item: ResourceUseStatistics): Unit? {

            binding.resourceIcon.setImageResource(iconForFormat(item.type))
            binding.promptText.setText(labelForFormat(item.type))
            // The titles count goes only through the view model; the view is updated by the
            // observer below.
            viewModel.bind(item.totalItems.toString().stripDecimalPoint())
            binding.totalHoursText.setTimeRead(item.totalTimeUsed)
            // The pages-per-hour view exists only in some layouts, so it is set through a safe
            // call.
            binding.pagesPerHourText?.text = formatCount(item)

            // With no owner nothing is observed, the titles text stays as before, and null is
            // returned.
            return binding.root.findBindingOwner()?.run {
                viewModel.totalTitles.removeObservers(this)
                viewModel.totalTitles.observe(this) { latest: String? ->
                    binding.totalTitlesText.text = latest
                }
            }

        }

    }

}
