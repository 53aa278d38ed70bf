/*
 * Presents the playback rate list as a positioned dialog built on MediaPlayerDialogFragment.
 * newInstance packs the current speed, screen coordinates and a fullscreen flag into arguments.
 * onCreateView reads them to build the adapter and set the position, and onViewCreated then
 * attaches the adapter and the title. Picking a rate forwards it to the activity-scoped
 * MediaPlayerViewModel and closes the dialog.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PlaybackSpeedFragment : MediaPlayerDialogFragment() {
    // Shared with the hosting activity
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    companion object {
        // Create the fragment through this method so its arguments exist. onCreateView only builds
        // the adapter when arguments are present, and onViewCreated reads the lateinit adapter.
        fun newInstance(
            speed: Float,
            x: Int,
            y: Int,
            isFullscreen: Boolean
        ): PlaybackSpeedFragment {
            val fragment = PlaybackSpeedFragment()
            val bundle =
                Bundle().apply {
                    // The single current speed is stored under this key and read back as the
                    // adapter's checked rate.
                    putFloat("speed_options", speed)
                    putInt("position_x", x)
                    putInt("position_y", y)
                    putBoolean("is_fullscreen", isFullscreen)
                }
            fragment.arguments = bundle
            return fragment
        }

        val logTag: String = PlaybackSpeedFragment::class.java.simpleName
    }

    private lateinit var adapter: PlaybackSpeedAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let { args ->
            adapter =
                PlaybackSpeedAdapter(
                    PlaybackSpeedAdapter.PlaybackSpeed.values().toList(),
                    requireContext(),
                    args.getFloat("speed_options")
                ) {
                    // The view model receives the raw float rate, not the enum constant.
                    viewModel.onSpeedRateTouched(it.speed)
                    this.refreshContent()
                }

            this.setPositionX(args.getInt("position_x"))
            setPositionY(args.getInt("position_y"))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Closes the list once a speed is picked; it is built again, with the new speed checked, the
     * next time it opens.
     */
    private fun refreshContent() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This relies on onCreateView, which runs before onViewCreated, having already assigned
        // the adapter.
        this.setRecyclerAdapter(adapter)
        val title = requireContext().getString(R.string.PLAYER_SPEED_SLEEP_TIMER)
        setTitle(title)
        super.onViewCreated(view, savedInstanceState)
    }
}
