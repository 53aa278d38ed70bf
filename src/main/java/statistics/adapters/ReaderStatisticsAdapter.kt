package statistics.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.ui.binding.ResourceStatisticsBinding
import util.AppUtils
import es.velvitro.digcomp.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsReaderViewModel
import app.preferences.hide
import app.preferences.isTablet
import app.preferences.show
import app.preferences.stripDecimalPoint

/**
 * RecyclerView adapter listing usage statistics per resource.
 *
 * Each row shows a resource's title, format, first/last access dates
 * and time read. Layout adapts between tablet and phone and switches
 * the corner rounding of the cell's background according to its
 * position (top / middle / bottom) so that the list looks like a
 * single grouped card.
 */
class ReaderStatisticsAdapter : RecyclerView.Adapter<ReaderStatisticsAdapter.ReaderViewHolder>() {

    private val items = mutableListOf<ResourceUseStatistics>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ReaderViewHolder, position: Int) {
        val statistics = items[position]
        holder.bind(statistics)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReaderViewHolder {
        val binding = ResourceStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReaderViewHolder(binding)
    }

    /** Replaces the current rows with [list] and refreshes the UI. */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<ResourceUseStatistics>) {
        // Rows are copied from list, then all rows are redrawn at once instead of notifying
        // per-item changes.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Row holder that binds one [ResourceUseStatistics] and also passes
     * its values to a [StatisticsReaderViewModel].
     */
    inner class ReaderViewHolder(
        private val binding: ResourceStatisticsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val viewModel = StatisticsReaderViewModel()
        /**
         * Built once per holder from the hour pattern resource and the default locale, then reused
         * for every bind.
         */
        private val dateFormat = SimpleDateFormat(binding.root.context.getString(R.string.FORMAT_HOUR), Locale.getDefault())

        /**
         * On tablets shows the pages-per-hour text; on phones shows the
         * pages-per-hour fields only for ebooks.
         */
        private fun updateVisibility(item: ResourceUseStatistics) {
            val context = binding.root.context
            // On tablets only the text is shown; the icon and prompt are left as the layout sets
            // them and the media type is ignored.
            if (context.isTablet()) {
                binding.tvPagesPerHour.show()
            } else {
                if (item.type != MediaType.EBOOK) {
                    // The icon and prompt are nullable bindings, absent in some layouts, so they
                    // are touched with safe calls.
                    binding.pagesPerHourIcon?.hide()
                    binding.tvPagesPerHour.hide()
                    binding.promptPagesPerHourText?.hide()
                } else {
                    binding.pagesPerHourIcon?.show()
                    binding.tvPagesPerHour.show()
                    binding.promptPagesPerHourText?.show()
                }
            }
        }

        /** Formats [date] as `date - time`, or "-" when it is missing or zero. */
        private fun formatDateRange(date: Long?): String {
            // Null and 0L are both treated as "no date", so an epoch timestamp also shows as "-".
            date ?: return "-"
            if (date == 0L) return "-"
            // A new date format is built on every call, while the time part reuses the holder's
            // dateFormat.
            val dateFormat = AppUtils.createDateFormat()
            return "${dateFormat.format(date)} - ${formatTime(date)}"
        }

        /** Formats [time] with the hour format, or "-" when it is missing or zero. */
        private fun formatTime(time: Long?): String {
            time ?: return "-"
            if (time == 0L) return "-"
            return dateFormat.format(Date(time)).stripDecimalPoint()
        }

        /**
         * Background drawable for the row's position in the list, so
         * that consecutive rows look like one card.
         */
        private fun backgroundFor(context: android.content.Context): Int {
            // A single row takes the fully rounded shape on phones but the bottom shape on
            // tablets.
            return if (itemCount == 1) {
                if (context.isTablet()) R.drawable.background_statistics_card_bottom
                else R.drawable.background_statistics_card_rounded
            } else when (adapterPosition) {
                0 -> if (context.isTablet()) R.drawable.background_statistics_card
                else R.drawable.background_statistics_card_top
                // With two rows, row 0 matches the first branch and row 1 this one; a middle row
                // only exists from three rows upward.
                itemCount - 1 -> R.drawable.background_statistics_card_bottom
                else -> R.drawable.background_statistics_card
            }
        }

        /** Pages per hour shown in the row, or "--" when it is zero. */
        private fun formatReadTime(item: ResourceUseStatistics): String {
            // Zero means no pages-per-hour value and shows "--" rather than "0".
            return if (item.pagesPerHour == 0L) {
                "--"
            } else {
                item.pagesPerHour.toString().stripDecimalPoint()
            }
        }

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

        /** Binds [item] to the row, populating every TextView/icon. */
        fun bind(item: ResourceUseStatistics) {
            val context = binding.root.context
            binding.container.setBackgroundResource(backgroundFor(context))
            binding.resourceIcon.setImageResource(iconForFormat(item.type))
            binding.typeText.setText(labelForFormat(item.type))
            updateVisibility(item)

            // Receives the same formatted strings that are written to the views below.
            viewModel.bind(
                item.title,
                formatDateRange(item.firstDate),
                formatDateRange(item.lastDate),
                formatReadTime(item)
            )

            // Every field is set on each bind, since recycled holders keep the previous row's
            // text.
            binding.usageHoursText.setTimeRead(item.timeUsed)
            binding.tvPagesPerHour.text = formatReadTime(item)
            binding.lastDateText.text = formatDateRange(item.lastDate)
            binding.firstUseText.text = formatDateRange(item.firstDate)
            binding.titleText.text = item.title
        }
    }

}
