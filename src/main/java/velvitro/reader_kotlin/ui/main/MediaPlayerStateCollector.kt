/*
 * Turns media player UI state into three independent actions checked on every emission: an error
 * dialog, attaching the player fragment, and removing it. The fragment is found by the
 * "MINI_PLAYER" tag, which keeps it from being added twice.
 */
package velvitro.reader_kotlin.ui.main

import app.mediaplayer.views.MiniPlayerFragment
import app.ui2.showAlertDialog
import errors.ErrorType
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.mediaplayer.views.AudioPlayerFragment
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import util.AppUtils

class MediaPlayerStateCollector(private val activity: MainActivity) : FlowCollector<MediaPlayerViewModel.PlayerUiState> {
	override suspend fun emit(value: MediaPlayerViewModel.PlayerUiState) = handleMediaPlayerState(value)

	private suspend fun handleMediaPlayerState(state: MediaPlayerViewModel.PlayerUiState) {
		if (state.internetError || state.errorType != ErrorType.NONE) {
			val alertTitle = activity.getString(R.string.ALERT_TITLE_ERROR)
			// With internetError set but errorType NONE, the else branch shows the generic error
			// message.
			val message = when (state.errorType) {
				ErrorType.ERROR_NO_INTERNET -> activity.getString(R.string.ERROR_INTERNET_LOST)
				ErrorType.MEDIA_DOWNLOADING -> activity.getString(R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS)
				ErrorType.ERROR_NO_WIFI -> activity.getString(R.string.ERROR_WIFI_LOST)
				else -> activity.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
			}

			// Dismissing the dialog closes the mini player only for an internet error.
			showAlertDialog(
				activity,
				false,
				alertTitle,
				message,
				activity.getString(R.string.REUSABLE_KEY_ACCEPT),
				onDismiss = {
					if (state.internetError) {
						activity.dismissMiniPlayer()
					}
				},
			)
			// The error is acknowledged right after the dialog is shown, not when it is dismissed.
			activity.mediaPlayerViewModel.confirmErrorShown()
		}

		if (state.isPlaying && activity.supportFragmentManager.findFragmentByTag("MINI_PLAYER") == null) {
			val tx = activity.supportFragmentManager.beginTransaction()
			// Wide screens host AudioPlayerFragment.newInstance(true) in player_view, and other
			// screens host a MiniPlayerFragment.
			tx.replace(
				R.id.player_view,
				if (AppUtils.isWideScreen()) AudioPlayerFragment.newInstance(true) else MiniPlayerFragment(),
				"MINI_PLAYER",
				)
			tx.commit()
		}

		if (state.stop && activity.supportFragmentManager.findFragmentByTag("MINI_PLAYER") != null) {
			activity.dismissMiniPlayer()
		}
	}
}
