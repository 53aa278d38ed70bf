/*
 * A ConstraintLayout inflates a records list and connects a RecordAdapter to its RecyclerView.
 * During construction, XML attributes choose the layout type and the adapter flags. The adapter is
 * then built, its callbacks are forwarded to listeners registered on this view, and either a
 * horizontal linear or a grid layout manager is attached. The span count is recomputed on
 * configuration changes, and the layout manager is rebuilt only if one already exists. Because
 * adapterModel is filled during init, the public methods that use it work right after
 * construction.
 */
package velvitro.reader_kotlin.ui.commons.recordlistview.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecordsListBinding
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import app.preferences.isLandscape
import app.preferences.isSevenInch
import app.preferences.isTablet
import app.ui.recordlist.RecordAdapter
import es.velvitro.digcomp.R
import util.AppUtils

class RecyclerRecordsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    enum class ViewType {
        GRID,
        HORIZONTAL;

        companion object {
            /**
             * Only "2" maps to HORIZONTAL. Any other string, including the "GRID" fallback passed
             * from initView, yields GRID.
             */
            fun parse(type: String): ViewType {
                return when (type) {
                    "2" -> HORIZONTAL
                    else -> GRID
                }
            }
        }
    }

    private var onItemClickResource: ((RecordAdapterModel) -> Unit)? = null
    private var onClickRemoveSelected: ((List<String?>) -> Unit)? = null
    private var onClickRemoveResources: ((List<Int>) -> Unit)? = null

    fun setOnItemClickResource(listener: ((RecordAdapterModel) -> Unit)?) { onItemClickResource = listener }
    fun setOnClickRemoveSelected(listener: ((List<String?>) -> Unit)?) { onClickRemoveSelected = listener }
    fun setOnClickRemoveResources(listener: ((List<Int>) -> Unit)?) { onClickRemoveResources = listener }
    /**
     * Receives the page number and item count from the adapter's onLoadPage callback.
     */
    var loadNextPage: ((Int, Int) -> Unit)? = null

    private var isTypeSelectable: Boolean = false
    private var showDividers: Boolean = false
    private var showEmptyState: Boolean = false
    private var showPreview:Boolean = false

    private var binding: RecordsListBinding? = null
    private lateinit var adapterModel: RecordAdapter
    private val inflaterServiceName = "layout_inflater"
    private var viewType: ViewType = ViewType.GRID
    /**
     * Only a starting value, since initView calls setSpanCount before inflation and replaces it
     * using the orientation and tablet checks.
     */
    private var spanCount: Int = if (AppUtils.isTablet()) 6 else 3
    val selectedRecords
        get() = adapterModel.selectedIds

    init {
        initView(attrs, context)
    }

    /**
     * The two branches differ only in AdapterLayout. The attribute flags are copied once here, so
     * later changes to those private fields reach the adapter only through setIsTypeSelectable.
     */
    private fun initAdapter() {
        adapterModel =
            if (viewType == ViewType.HORIZONTAL)
                RecordAdapter(
                    RecordAdapter.AdapterLayout.CAROUSEL,
                    isSevenInch = context.isSevenInch(),
                    isLandscape = resources.isLandscape()
                )
            else
                RecordAdapter(
                    RecordAdapter.AdapterLayout.GRID,
                    isSevenInch = context.isSevenInch(),
                    isLandscape = resources.isLandscape()
                )

        adapterModel.isTypeSelectable = isTypeSelectable
        adapterModel.showDividers = showDividers
        adapterModel.showPreview = showPreview
        adapterModel.showEmptyState = showEmptyState
    }

    private fun bindAdapterListeners() {
        adapterModel.onItemClick = {
            onItemClickResource?.invoke(it)
        }
        // Removed models are reported to both listeners: as resource ids with nulls dropped, and
        // as raw ids, which may be null.
        adapterModel.onRemoveRecords = {
            onClickRemoveResources?.invoke(it.toRecordIds())
            onClickRemoveSelected?.invoke(it.map { model -> model.id })

        }
        adapterModel.onLoadPage = { page, itemsCount ->
            loadNextPage?.invoke(page, itemsCount)
        }
    }

    private fun setupRecyclerView() {
        // The horizontal layout turns off nested scrolling, while the grid uses the current
        // spanCount.
        if (viewType == ViewType.HORIZONTAL) {
            binding?.recordList?.isNestedScrollingEnabled = false
            binding?.recordList?.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        } else {
            binding?.recordList?.layoutManager = GridLayoutManager(context, spanCount)
        }
        // The adapter is reattached every time this runs, including each time setSpanCount
        // rebuilds the layout manager after init.
        binding?.recordList?.adapter = adapterModel
    }

    private fun List<RecordAdapterModel>.toRecordIds() = mapNotNull { it.resourceIdInList }

    private fun initView(attrs: AttributeSet?, context: Context) {
        val inflater = context.getSystemService(inflaterServiceName) as LayoutInflater

        // binding is still null here, so this call only sets spanCount and skips
        // setupRecyclerView, which needs adapterModel, and adapterModel isn't initialized yet.
        setSpanCount()

        binding = RecordsListBinding.inflate(inflater, this, true)

        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RecyclerRecordsView)
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            try {
                typedArray.run {
                    setType(getString(R.styleable.RecyclerRecordsView_type_adapter) ?: "GRID")
                    isTypeSelectable = getBoolean(R.styleable.RecyclerRecordsView_selectable,false)
                    showDividers = getBoolean(R.styleable.RecyclerRecordsView_dividers,false)
                    showEmptyState = getBoolean(R.styleable.RecyclerRecordsView_emptyState,false)
                    showPreview = getBoolean(R.styleable.RecyclerRecordsView_preview,false)
                }
            } finally {
                typedArray.recycle()
            }
        }
        // The order matters: the adapter must exist before its listeners are bound and before it
        // is attached to the list.
        initAdapter()
        bindAdapterListeners()
        setupRecyclerView()
    }

    private fun resetPreSelection() {
        // The values -1 and 0 undo what setPreSelectableIndex sets, which is the given index and
        // state 1.
        adapterModel.preSelectableIndex = -1
        adapterModel.preSelectState = 0
    }

    /**
     * Pre-selection is cleared first, so a reload starts without the index set by
     * setPreSelectableIndex.
     */
    fun reloadRecords() {
        resetPreSelection()
        adapterModel.reload()
    }

    fun clearAdapter() {
        adapterModel.clear()
    }

    fun scrollToPage(page: Int = PaginationRecyclerView.NO_POSITION) {
        binding?.recordList?.scrollToPage(page)
    }

    fun hasSelection(): Boolean {
        return adapterModel.hasSelection()
    }

    /**
     * Called with no argument, so any explicit count set earlier is replaced by the one derived
     * from the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setSpanCount()
    }

    fun setIsTypeSelectable(state: Boolean) {
        this.isTypeSelectable = state
        this.adapterModel.isTypeSelectable = state
    }

    fun setPreSelectableIndex(id: Int) {
        adapterModel.preSelectableIndex = id
        adapterModel.preSelectState = 1
    }

    fun setRecordItems(record: List<RecordAdapterModel>) {
        adapterModel.submitList(record)
    }

    // A count of 0 picks one from the screen orientation and size
    fun setSpanCount(n: Int = 0) {
        // A nonzero n is kept as given, so setSpanCount(4) gives 4. Otherwise a portrait phone
        // gives 3, a portrait tablet gives 6, and any landscape screen gives 6.
        spanCount = n.takeIf { it != 0 } ?: if (!resources.isLandscape()) {
            if (!context.isTablet()) {
                3
            } else {
                6
            }
        } else {
            6
        }
        // Rebuilds only after setupRecyclerView has already assigned a layout manager, which keeps
        // this call from touching adapterModel during init.
        if (binding?.recordList?.layoutManager != null) {
            setupRecyclerView()
        }
    }

    /**
     * Only stores the type. The adapter built at construction keeps its CAROUSEL or GRID layout.
     */
    fun setType(type: ViewType) {
        viewType = type
    }

    private fun setType(string: String) {
        viewType = ViewType.parse(string)
    }
}
