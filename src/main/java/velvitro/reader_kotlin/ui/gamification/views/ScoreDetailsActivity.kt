/*
 * Shows a score breakdown screen. The view model's adapter and animator drive the list, and the
 * observed total fills the total text. Collected view states switch between the loading view and
 * the total layout. Loading starts once the views are set up, using a global flag read from the
 * intent.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.ActivityScoreDetailBinding
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.recyclerview.widget.LinearLayoutManager as CarouselLayoutManager
import app.userlists.BaseActivity

class ScoreDetailsActivity : BaseActivity() {

    private val viewModel: ScoreDetailsViewModel by viewModel()

    private lateinit var binding: ActivityScoreDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScoreDetailBinding.inflate(layoutInflater)
        // The adapter belongs to the view model, so it can outlive this activity; onDestroy
        // detaches it again.
        binding.pointsList.adapter = viewModel.adapter
        binding.pointsList.itemAnimator = viewModel.customAnimator

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.total.observe(this@ScoreDetailsActivity) {
                    binding.totalText.setText(it)
                }
            }
        }

        // The screen color follows the layout's root background
        val bgColor = (binding.root.background as ColorDrawable).color
        applyBackgroundColor(bgColor)

        setContentView(binding.root)
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { state -> updateUi(state) }
        }

        setupBaseViews()
        initRecyclerView()
        bindBackButton()

        // If the extras or the key are missing, false is used.
        viewModel.loadData(
            intent.extras?.getBoolean("SCORE_DETAILS_IS_GLOBAL") ?: false,
        )
    }

    private fun bindBackButton() {
        binding.closeImage.setOnClickListener { view -> onBackClicked(view) }
    }

    override fun onDestroy() {
        // Clearing the adapter first stops the view model's adapter from keeping a reference to
        // this activity's list.
        binding.pointsList.adapter = null
        super.onDestroy()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun initRecyclerView() {
        binding.pointsList.layoutManager = CarouselLayoutManager(this)
    }

    /**
     * Loading shows only the loading view, Success shows only the total, and Error hides both. Any
     * other state leaves visibility unchanged.
     */
    fun updateUi(viewState: ViewState) {
        when {
            viewState == ViewState.Loading -> {
                binding.totalLayout.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
            viewState == ViewState.Success -> {
                binding.loadingView.visibility = View.GONE
                binding.totalLayout.visibility = View.VISIBLE
            }
            viewState is ViewState.Error -> {
                binding.loadingView.visibility = View.GONE
                binding.totalLayout.visibility = View.GONE
            }
        }
    }
}
