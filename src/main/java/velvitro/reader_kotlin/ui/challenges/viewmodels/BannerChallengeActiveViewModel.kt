/*
 * Holds an active-challenge banner's display state in one StateFlow that the UI observes. bind
 * fills it from a challenge, onClickInfo opens the info dialog with that challenge's contents, and
 * dialogShow closes the dialog again.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import app.challenges.ChallengeType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.TitlesChallengeUI
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class BannerChallengeActiveViewModel : BaseViewModel() {
    
    data class BannerState(
        val title: String? = null,
        val progress: Int = 0,
        val target: Int? = 0,
        val expirationDate: Long? = 0,
        val challengeType: ChallengeType? = null,
        val showDialog: Boolean? =null,
        val content: List<TitlesChallengeUI>? = emptyList()
    )

    /**
     * Set only in bind, so onClickInfo must not run before bind or this lateinit read throws.
     */
    private lateinit var challenge: AdminChallengesUI

    private val _bannerState: MutableStateFlow<BannerState> =
        MutableStateFlow(BannerState())
    private val bannerState: StateFlow<BannerState> = _bannerState.asStateFlow()

    fun getBannerState(): StateFlow<BannerState> {
        return bannerState
    }

    fun bind(challenge: AdminChallengesUI){
        this.challenge = challenge
        // Sets showDialog to false and content to null, so rebinding hides any dialog still open
        // for a previous challenge.
        _bannerState.update{
            it.copy(
                title = challenge.name,
                progress = challenge.progress,
                target = challenge.target,
                expirationDate = challenge.expirationDate,
                challengeType = challenge.type,
                showDialog = false,
                content = null
            )
        }
    }

    fun onClickInfo(){
        _bannerState.update {
            // Content stays null until this click, when the challenge's contents are first placed
            // in the state.
            it.copy(challengeType = challenge.type, showDialog = true, content = challenge.contents)
        }
    }

    fun dialogShow(){
        _bannerState.update {
            // Clears only the flag, so content stays set until the next bind.
            it.copy(showDialog = false)
        }
    }

}
