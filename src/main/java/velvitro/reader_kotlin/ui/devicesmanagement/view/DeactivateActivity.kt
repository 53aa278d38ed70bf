/*
 * Runs the device-deactivation screen. onCreate inflates the layout, picks a grid or list layout
 * for the recycler and hands it the view model's adapter. onPostCreate then asks the view model
 * for the active device. Each view state the view model emits while the activity is started drives
 * the loading view and the result dialogs. Leaving by back clears the stored user id through the
 * view model.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.view

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.userlists.BaseActivity
import app.ui.binding.DeactivateFragmentBinding
import decorations.SpacingItemDecoration
import app.ui2.showAlertDialog
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import extensions.setDefaultBackButton
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodel.DeactivateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils
import animation.CustomAnimator

class DeactivateActivity : BaseActivity() {

    private lateinit var binding : DeactivateFragmentBinding
    private val viewModel: DeactivateViewModel by viewModel()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // Runs after onCreate, so the binding and the state collector already exist when the
        // request starts. The intent itself is never read.
        handleIntent(intent)
        super.onPostCreate(savedInstanceState)
    }

    private fun handleIntent(intent: Intent) {
        viewModel.getDeviceActive()
    }

    /**
     * Loading shows the loading view, while Loaded and Content hide it. Any other state changes
     * nothing. The runOnUiThread wrapper keeps view changes on the main thread whatever thread the
     * collector resumes on.
     */
    private fun updateUI(state: DeactivateViewModel.ViewState) {
        runOnUiThread {
            if (state is DeactivateViewModel.ViewState.Content) {
                binding.loadingView.isVisible = false
                // A failed Content with a null message shows nothing; it only hides the loading
                // view. A successful one confirms the deactivation.
                if (!state.success && state.errorMessage != null) {
                    showErrorMessage(this, state.errorMessage)
                } else if (state.success) {
                    showAlertDialog(
                        this,
                        true,
                        getString(R.string.MENU_SETTINGS_INFO_LABEL),
                        getString(R.string.DEVICES_MANAGEMENT_CONFIRMATION)
                    )
                }
            } else if (state == DeactivateViewModel.ViewState.Loading) {
                binding.loadingView.isVisible = true
            } else if (state == DeactivateViewModel.ViewState.Loaded) {
                binding.loadingView.isVisible = false
            }
        }
    }

    override fun onBackPressed() {
        // The user id is cleared before super finishes the activity, so it is dropped even though
        // the screen closes right after.
        viewModel.deleteUserId()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DeactivateFragmentBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setupBaseViews()

        setStatusBarColor(ContextCompat.getColor(this, R.color.color_14))
        setDefaultBackButton(this)

        // Observe view state while started
        lifecycleScope.launchWhenStarted {
            // Collection pauses while the lifecycle is below STARTED and is cancelled when the
            // lifecycle is destroyed.
            viewModel.viewState.collect { state ->
                updateUI(state)
            }
        }

        // Grid on tablets, list with dividers on phones
        if (AppUtils.isTablet()) {
            binding.recycleDevices.layoutManager = GridLayoutManager(this, 2)
            // The span count of 2 passed here matches the grid's two columns.
            binding.recycleDevices.addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.tablet_list_spacing),
                    2
                )
            )
        } else {
            // Mobile setup
            binding.recycleDevices.layoutManager = LinearLayoutManager(this)
            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            // The !! throws if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(this, R.drawable.line_divider)!!
            )
            binding.recycleDevices.addItemDecoration(dividerItemDecoration)
        }
        binding.recycleDevices.adapter = viewModel.adapter
        binding.recycleDevices.itemAnimator = CustomAnimator()

        title = getString(R.string.DEVICES_MANAGEMENT_TITLE)
    }

    override fun onDestroy() {
        // The adapter lives in the view model and outlives this activity. Setting it to null here
        // makes the RecyclerView unregister from it, so the adapter holds no reference to this
        // screen's views.
        binding.recycleDevices.adapter = null
        super.onDestroy()
    }
}
