/*
 * Shows a screen of point-related text that closes from its close image. On creation it asks the
 * view model to load the content, then observes six values and copies each into its own text view.
 * On tablets the activity is shown with a dialog theme.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.userlists.BaseActivity
import app.ui.binding.InformationPointBinding
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.gamification.viewmodels.PointsMoreInformationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.isTablet
import utils.setBackButton

class PointsMoreInformationActivity : BaseActivity() {

    private lateinit var binding: InformationPointBinding
    /**
     * Koin's delegate resolves this lazily on first access, and the instance is retained across
     * configuration changes.
     */
    private val viewModel: PointsMoreInformationViewModel by viewModel()

    private fun bindListeners() {
        binding.closeImage.setOnClickListener { onCloseClick(it) }
    }


    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate and before inflating, or the dialog style
        // would not apply. Touches outside the dialog then leave it open.
        if (this.isTablet()) {
            setFinishOnTouchOutside(false)
            setTheme(R.style.AppTheme_Dialog)
        }

        super.onCreate(savedInstanceState)
        binding = InformationPointBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Loading is requested before any observer below is registered, so the views only fill
        // once those observers receive the values.
        viewModel.loadMoreInformation()

        setBackButton(this, R.drawable.i_close_24_suggest)

        bindListeners()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The subtitle is written as it arrives, including null, while the other five
                // observers skip null and keep the current text.
                viewModel.subTitle.observe(this@PointsMoreInformationActivity) {
                    binding.text1.text = it
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.title.observe(this@PointsMoreInformationActivity) {
                    // A null title leaves whatever text the view already shows.
                    it?.run { binding.titleText.text = it }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.toBorrow.observe(this@PointsMoreInformationActivity) {
                    it?.run { binding.text2.text = it }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.toConsume.observe(this@PointsMoreInformationActivity) {
                    it?.run { binding.text3.text = it }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.toValue.observe(this@PointsMoreInformationActivity) {
                    it?.run { binding.text4.text = it }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The comment text goes to the fifth text view and follows the same null-skipping
                // rule as the borrow, consume and value texts.
                viewModel.toComment.observe(this@PointsMoreInformationActivity) {
                    it?.run { binding.text5.text = it }
                }
            }
        }
    }
}
