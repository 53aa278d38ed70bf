/*
 * Shows the child records of a parent record passed in the launching intent, and returns the one
 * the user picks to the caller. onCreate inflates the layout, starts collecting the view model's
 * state flow and observing its LiveData fields once the activity is started, and wires the list
 * callbacks. onPostCreate then reads the parent from the intent extras and asks the view model for
 * its records. The list's paging callback asks for more pages while the parent reports more items
 * than the list holds. Picking an item or closing ends the activity with a slide-down animation.
 */
package velvitro.reader_kotlin.ui.records.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseActivity
import app.ui.binding.ChildRssBinding
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import app.mapping.toRecordRssUiFromFather
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.records.viewModel.RecordRssDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordRssDetailActivity : BaseActivity() {
    companion object

    private val viewModel: RecordRssDetailViewModel by viewModel()

    private lateinit var binding: ChildRssBinding
    private lateinit var rootView: View
    /**
     * Assigned only in loadRecordFromIntent; the click and paging callbacks read it, so they rely
     * on that having run first.
     */
    private lateinit var recordFather: RecordAdapterModel
    private var coverUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChildRssBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rootView = binding.root

        // Each launchWhenStarted block runs only while the activity is at least started, so UI
        // updates are applied only when the screen is started.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::updateUi)
        }
        lifecycleScope.launchWhenStarted {
            viewModel.title.observe(this@RecordRssDetailActivity) {
                binding.title.text = it
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.records.observe(this@RecordRssDetailActivity) {
                binding.recordsList.setRecordItems(it!!)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.visibilityElements.observe(this@RecordRssDetailActivity) {
                binding.recordsList.visibility = it!!
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.visibilityEmptyElements.observe(this@RecordRssDetailActivity) {
                binding.emptyView.root.visibility = it!!
            }
        }
        hideActionBar()
        setupListeners()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        val intent = getIntent()
        // Runs after onCreate, so the listeners and collectors set up there exist before the first
        // request is made.
        loadRecordFromIntent(intent)
        super.onPostCreate(savedInstanceState)
    }

    private fun loadRecordFromIntent(intent: Intent) {
        val bundle = intent.extras
        bundle?.let {
            // A missing cover extra becomes an empty string.
            coverUrl = it.getString("ARG_RECORD_COVER", "")
            // The ARG_RECORD extra must be present; the !! throws if it is absent.
            recordFather = it.getParcelable("ARG_RECORD")!!
            // The first request passes no paging arguments, only the parent's id, title and cover.
            viewModel.loadData(recordFather.id, recordFather.title, recordFather.cover)
        }
    }

    private fun setupListeners() {
        // The tapped child is combined with its parent and returned under ARG_RECORD with
        // RESULT_OK.
        binding.recordsList.setOnItemClickResource { childRecord ->
            val recordResult =
                childRecord.toRecordRssUiFromFather(
                    recordFather
                )

            Intent().apply {
                putExtra("ARG_RECORD", recordResult)
            }.also {
                setResult(RESULT_OK, it)
            }
            finish()
            overridePendingTransition(
                R.anim.slide_in_top,
                R.anim.slide_out_down
            )
        }

        binding.recordsList.loadNextPage = { currentPass, totalItems ->
            if (recordFather.totalItems != null && recordFather.totalItems!! > totalItems) {
                recordFather.let {
                    viewModel.loadData(
                        it.id,
                        it.title,
                        it.cover,
                        currentPass,
                        totalItems
                    )
                }
            }
        }

        binding.closeImage.setOnClickListener {
            finish()
            overridePendingTransition(
                R.anim.slide_in_top,
                R.anim.slide_out_down
            )
        }
    }

    private fun updateUi(state: RecordRssDetailViewModel.ViewState) {
        when (state) {
            is RecordRssDetailViewModel.ViewState.Loading -> {
                // Loading only shows the indicator; hiding it happens in the Content branch.
                binding.loadingView.visibility = View.VISIBLE
            }

            is RecordRssDetailViewModel.ViewState.Content -> {
                binding.loadingView.visibility = View.GONE
                // A successful load shows no dialog; a null or empty message shows none either,
                // but the loading view is still hidden.
                if (!state.success) {
                    state.errorMessage?.let { message ->
                        if (message.isNotEmpty()) {
                            showErrorMessage(this, message)
                        }
                    }
                }
            }
        }
    }
}
