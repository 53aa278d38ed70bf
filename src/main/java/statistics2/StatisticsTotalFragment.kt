/*
 * Shows totals of a usage list (titles, time, pages per hour), a RecyclerView and a bar chart,
 * filtered by media-type tags. showUsage hands the list to the view model and then selects the All
 * tag through onClick. onClick resets every tag's style and calls handleOptionClick, which
 * highlights the chosen tag and asks the view model for chart data for that type (null for all).
 * The view model's LiveData, observed in observeViewModel, fill the texts, redraw the chart and
 * hide tags. The binding exists only after onCreateView, and onViewCreated configures the chart
 * before the observers can render into it.
 */
package statistics2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.ui.binding.StatisticsTotalBinding
import app.userlists.BaseFragment
import app.preferences.hide
import app.preferences.isRtlLayout
import app.preferences.localizeDigits
import app.views.tintCompoundDrawables

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter

import es.velvitro.digcomp.R

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsTotalViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class StatisticsTotalFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so calling showUsage or onClick before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: StatisticsTotalBinding

    /**
     * Nullable, so close requests do nothing until setListener supplies a listener.
     */
    private var listener: StatisticsActionListener? = null

    /**
     * Provided by Koin, and it owns the list adapter, so it outlives the views that show its data.
     */
    private val viewModel: StatisticsTotalViewModel by viewModel()

    private fun setupClickListener() {
        // The safe call skips the wiring when the layout has no ivShareTotal view, and a click on
        // it asks the listener to close.
        binding.ivShareTotal?.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        listener?.onCloseRequested()
    }

    private fun setupRecyclerView() {
        binding.rvListTotal.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop delivering after onDestroyView.
        viewModel.totalTitles.observe(viewLifecycleOwner) {
            binding.tvTotal.text = localizeDigits(it.toString())
        }

        viewModel.totalTime.observe(viewLifecycleOwner) {
            binding.tvTotalHours.setTimeRead(it)
        }

        viewModel.totalPagesPerHour.observe(viewLifecycleOwner) {
            // This view is missing in some layout variants
            binding.tvTotalPageHours?.text = localizeDigits(it.toString())
        }

        // Each new list from the view model redraws the chart completely.
        viewModel.graphicData.observe(viewLifecycleOwner) {
            renderChart(it.toTypedArray())
        }

        // Hidden tags are never shown again here, so a later list with more types leaves them
        // hidden, and an empty list also hides the All tag.
        viewModel.availableTypes.observe(viewLifecycleOwner) { types ->
            binding?.let { binding ->
                if (types.isEmpty()) {
                    binding.tvOptionAll.hide()
                }

                if (!types.contains(MediaType.EBOOK)) {
                    binding.tvOptionEBook.hide()
                }

                if (!types.contains(MediaType.SCORM)) {
                    binding.tvOptionSCorm.hide()
                }

                if (!types.contains(MediaType.VIDEO)) {
                    binding.tvOptionVideo.hide()
                }

                if (!types.contains(MediaType.AUDIO)) {
                    binding.tvOptionAudio.hide()
                }
            }
        }
    }

    /**
     * Any view that is not one of the four type tags, tvOptionAll included, selects all media with
     * a null type.
     */
    private fun handleOptionClick(view: View, binding: StatisticsTotalBinding) {
        when (view) {
            binding.tvOptionAudio -> selectOption(binding.tvOptionAudio, MediaType.AUDIO)
            binding.tvOptionEBook -> selectOption(binding.tvOptionEBook, MediaType.EBOOK)
            binding.tvOptionSCorm -> selectOption(binding.tvOptionSCorm, MediaType.SCORM)
            binding.tvOptionVideo -> selectOption(binding.tvOptionVideo, MediaType.VIDEO)
            else -> selectOption(binding.tvOptionAll)
        }
    }

    private fun onTagClicked(view: View) {
        onClick(view)
    }

    /**
     * Only highlights the given tag, since onClick has already reset the others, then requests new
     * chart data, which returns through the graphicData observer.
     */
    private fun selectOption(
        view: AppCompatTextView,
        mediaType: MediaType? = null
    ) {
        view.setBackgroundResource(R.drawable.background_onboarding_tag_selected)
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_04))
        view.tintCompoundDrawables(R.color.color_04)

        viewModel.getCharData(mediaType)
    }

//region --------------------------------------------------------------------------- Chart

    private fun renderChart(integers: Array<Int>) {
        // For right-to-left layouts the values are reversed, so [5, 10, 0] becomes [0, 10, 5] and
        // the first value is drawn at the right.
        val dataMap: List<Int> =
            if (isRtlLayout(requireContext())) {
                integers.reversedArray().toList()
            } else {
                integers.toList()
            }

        val entries: ArrayList<BarEntry> = ArrayList()

        // Each value becomes one bar whose x position is its index.
        for (i in dataMap.indices) {
            entries.add(BarEntry(i.toFloat(), dataMap[i].toFloat()))
        }

        // The data set is reused once the chart holds data, and only the first render builds a new
        // BarData.
        if (binding.dataChart.data != null &&
            binding.dataChart.data.dataSetCount > 0
        ) {
            val barDataSet: BarDataSet = binding.dataChart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.clear()
            barDataSet.setValues(entries)
            barDataSet.setColor(ContextCompat.getColor(requireContext(), R.color.app_color))
            binding.dataChart.data.notifyDataChanged()
            binding.dataChart.notifyDataSetChanged()
            binding.dataChart.invalidate()

            // Each value is formatted together with its index into the accessibility text, so
            // value 2 at index 3 passes 120 and 3 to the string resource.
            var stringBuilder = ""

            for (j in dataMap.indices) {
                stringBuilder +=
                    " ${requireContext().getString(
                        R.string.STATS_GRAPHIC_READING_HABIT,
                        dataMap[j] * 60,
                        j
                    )},"
            }

            binding.dataChart.contentDescription = stringBuilder
        } else {
            // The data set label is empty, and the legend form is set to NONE in setupChart.
            val dataSet = BarDataSet(entries, "")
            dataSet.setDrawIcons(false)
            dataSet.setColor(ContextCompat.getColor(requireContext(), R.color.app_color))

            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(dataSet)

            val data = BarData(dataSets)

            data.setValueTextSize(10f)
            // A width of 0.9 x units leaves a 0.1 unit gap between adjacent bars.
            data.setBarWidth(0.9f)
            binding.dataChart.data = data
            binding.dataChart.data.notifyDataChanged()
            binding.dataChart.invalidate()
        }
    }

    private fun setupChart() {
        binding.tvChartSubtitle.text = "${getString(R.string.STATS_MINUTES_OF_USAGE)} / " +
                getString(R.string.STATS_HOURS_OF_THE_DAY)

        binding.dataChart.setNoDataText(getString(R.string.STATS_NO_DATA))
        binding.dataChart.setDrawBarShadow(false)
        binding.dataChart.setDrawValueAboveBar(true)
        binding.dataChart.description.setEnabled(false)
        binding.dataChart.setGridBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_13))
        // Value labels are drawn only while no more than 24 entries are visible.
        binding.dataChart.setMaxVisibleValueCount(24)
        binding.dataChart.setPinchZoom(false)
        binding.dataChart.setDrawGridBackground(false)

        val xAxis = binding.dataChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps x labels on whole indices, and the default formatter shows two
        // decimals unless the right-to-left formatter below replaces it.
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(12)
        xAxis.valueFormatter = DefaultAxisValueFormatter(2)
        xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_54))
        xAxis.setTextSize(12f)

        // Labels count down from the axis maximum to match the reversed data, so with a maximum of
        // 23 position 0 reads 23 and position 23 reads 0.
        if (isRtlLayout(requireContext())) {
            // Hours are shown in reverse order for right-to-left layouts
            xAxis.setValueFormatter { value, axis ->
                localizeDigits((axis.mAxisMaximum.toInt() - value.toInt()).toString())
            }
        }

        val leftAxis = binding.dataChart.axisLeft
        leftAxis.setLabelCount(8, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setSpaceTop(20f)
        // Both y axes are fixed to the range 0 to 60 whatever the data holds.
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(60f)
        leftAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_54))
        leftAxis.setTextSize(12f)

        val rightAxis = binding.dataChart.axisRight
        rightAxis.setLabelCount(8, false)
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        rightAxis.setSpaceTop(20f)
        rightAxis.setAxisMinimum(0f)
        rightAxis.setAxisMaximum(60f)
        rightAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_54))
        rightAxis.setTextSize(12f)

        val legend = binding.dataChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.NONE
        legend.setFormSize(9f)
        legend.setXEntrySpace(4f)
        legend.setTextSize(11f)
        legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_13))
    }

//endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, as the fragment manager adds the root view
        // itself.
        binding = StatisticsTotalBinding.inflate(inflater, container, false)
        val view: View = binding.root

        // The adapter belongs to the view model, so it keeps its items across view recreation.
        binding.rvListTotal.adapter = viewModel.adapter

        return view
    }

    /**
     * Expects the view to exist, because onClick touches the binding right away.
     */
    fun showUsage(usage: List<ResourceUseStatistics>) {
        viewModel.loadTotalUse(usage)
        onClick(binding.tvOptionAll)
    }

    fun setListener(listener: StatisticsActionListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        // Detaching the adapter drops its reference to the destroyed RecyclerView, which the
        // longer-lived view model adapter would otherwise keep.
        binding.rvListTotal.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupChart()
        setupClickListener()
        observeViewModel()
        // All five tags go through onTagClicked to onClick, so styling and selection follow one
        // path.
        listOf(
            binding.tvOptionAll,
            binding.tvOptionSCorm,
            binding.tvOptionAudio,
            binding.tvOptionVideo,
            binding.tvOptionEBook
        ).forEach { it.setOnClickListener { onTagClicked(it) } }
    }

    /**
     * Public so showUsage and the tag clicks share it, and it first resets every tag to the
     * unselected background, text colour and icon tint.
     */
    fun onClick(view: View) {
        listOf(
            binding.tvOptionAll,
            binding.tvOptionSCorm,
            binding.tvOptionAudio,
            binding.tvOptionVideo,
            binding.tvOptionEBook
        ).forEach {
            it.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_default))
            it.tintCompoundDrawables(R.color.color_06)
        }

        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // new selection is applied after the reset above.
        requireActivity().runOnUiThread {
            handleOptionClick(view, binding)
        }
    }
    companion object {
        fun newInstance(): StatisticsTotalFragment {
            return StatisticsTotalFragment()
        }
    }

}
