/*
 * Shows a list of language codes read from a string-array resource. Tapping a code opens a
 * cancelable confirmation dialog. Accepting stores the code in the fragment's view model, applies
 * it through the hosting activity and restarts MainActivity in a cleared task. The highlighted row
 * follows the view model's uiState, which is collected while the view is at least STARTED. The
 * back button reports to a settings view model that is scoped to the activity.
 */
package velvitro.reader_kotlin.ui.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import dw.LanguageAdapter
import analytics3.AnalyticsTracker
import app.userlists.BaseActivity
import app.userlists.BaseFragment
import app.ui.binding.LanguageBinding
import app.ui2.showAlertDialogFromResources
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.settings.viewmodels.LanguageViewModel
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsViewModel
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager as CarouselLayoutManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils

class LanguageFragment : BaseFragment() {

    private var binding: LanguageBinding? = null
    /**
     * Throws if read while binding is null, so it is only valid after onCreateView has assigned
     * it.
     */
    private val requireBinding get() = binding!!
    private lateinit var languageAdapter: LanguageAdapter
    private val languageViewModel: LanguageViewModel by viewModel()
    /**
     * Scoped to the activity, so this fragment and the other settings screens share one instance.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModel()
    private var languageChanged = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LanguageBinding.inflate(inflater, container, false)
        // appBar is nullable, so the toolbar becomes the support action bar only in layouts that
        // include it.
        requireBinding.appBar?.let { (requireActivity() as AppCompatActivity).setSupportActionBar(it.toolbar) }
        val arrayList =
            resources.getStringArray(R.array.settings_language_array_code).toList()

        // The callback runs once per tapped code. Dismissing the dialog changes nothing. Only the
        // positive button saves, applies and restarts, and the clear-task flag drops the existing
        // activity stack.
        languageAdapter = LanguageAdapter(
            languageCodes = arrayList
        ) { languageCode ->
            showAlertDialogFromResources(
                requireContext(),
                cancelable = true,
                titleRes = R.string.ALERT_TITLE_ATTENTION,
                messageRes = R.string.SETTINGS_CHANGE_LANGUAGE_ALERT,
                positiveButtonRes = R.string.REUSABLE_KEY_ACCEPT,
                onPositive = {
                    languageViewModel.onLanguageSelected(languageCode)
                    (requireActivity() as BaseActivity).applyLanguage(languageCode)
                    languageChanged = true
                    val i = Intent(requireContext(), MainActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(i)
                    requireActivity().finish()
                },
            )
        }
        requireBinding.languageList.adapter = languageAdapter


        requireBinding.languageList.layoutManager = CarouselLayoutManager(requireContext())
        requireBinding.languageList.itemAnimator = DefaultItemAnimator()


        requireBinding.backButton?.setOnClickListener {
            settingsViewModel.onLanguageSettingsBackButtonPressed()
        }
        // The title is updated only when the screen is not wide.
        if (!AppUtils.isWideScreen()) {
            updateTitle(getString(R.string.SETTINGS_LANGUAGE))
        }

        // inject resolves lazily, so the tracker is obtained on its first use in the next line.
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_LANGUAGE_SECTION")

        // Must run after languageAdapter is assigned, because the collector calls it.
        observeViewModel()

        return requireBinding.root
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                languageViewModel.uiState.collect { state ->
                    if (state.selectedLanguageCode != "") {
                        // An empty code counts as no selection, so the adapter is left unchanged.
                        languageAdapter.setSelectedLanguage(state.selectedLanguageCode)
                    }
                }
            }
        }
    }

}
