/*
 * A sleep-timer picker built on the media player dialog. newInstance packs the option value, the
 * anchor point and the fullscreen choice into arguments. onCreateView turns these into the list
 * adapter and the dialog position before the parent inflates the view. Choosing an option forwards
 * it to the view model, then dismisses the dialog.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SleepTimerDialogFragment : MediaPlayerDialogFragment() {

    private lateinit var adapter: SleepTimerAdapter
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    companion object {
        private val TAG: String = SleepTimerDialogFragment::class.java.simpleName

        fun getTag(): String = TAG

        // The parent's applyDialogStyle reads "is_fullscreen"; onCreateView reads the other keys.
        fun newInstance(sleepOptions: Int, positionX: Int, positionY: Int, isFullScreen: Boolean): SleepTimerDialogFragment =
            SleepTimerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("sleep_options", sleepOptions)
                    putInt("position_x", positionX)
                    putInt("position_y", positionY)
                    putBoolean("is_fullscreen", isFullScreen)
                }
            }
    }

    private fun onSleepOptionSelected(option: SleepTimerAdapter.SleepTimerOption) {
        when (option) {
            SleepTimerAdapter.SleepTimerOption.DISABLED -> viewModel.onTimerStop()
            SleepTimerAdapter.SleepTimerOption.END_CHAPTER -> viewModel.onTimerSetUntilFinishChapter()
            else -> {
                // Minutes become milliseconds in Int arithmetic before the conversion to Long; for
                // example, 15 minutes gives 900000.
                viewModel.onTimerSet((option.minutes * 60 * 1000).toLong(), option)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        arguments?.let {

            adapter = SleepTimerAdapter(
                SleepTimerAdapter.SleepTimerOption.values().asList(),
                requireContext(),
                it.getInt("sleep_options")
            ) { selectedOption: SleepTimerAdapter.SleepTimerOption ->
                onSleepOptionSelected(selectedOption)
                dismiss()
            }

            // These are set before super.onCreateView, so the parent's onViewCreated can already
            // position a tablet window.
            setPositionX(it.getInt("position_x"))
            setPositionY(it.getInt("position_y"))
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent has inflated the binding by now, and these run before super positions the
        // window.
        setRecyclerAdapter(adapter)
        setTitle(requireContext().getString(R.string.PLAYER_SLEEP_TIMER_TITLE))
        super.onViewCreated(view, savedInstanceState)
    }

}
