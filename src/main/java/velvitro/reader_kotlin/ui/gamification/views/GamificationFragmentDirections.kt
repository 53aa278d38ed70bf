/*
 * Builds navigation actions from the gamification screen to the rankings and score-details
 * activities. Callers reach them only through the companion factories, which wrap the arguments in
 * private NavDirections data classes. The navigation component calls getActionId for the graph
 * action and getArguments for the Bundle handed to the destination, which must read the arguments
 * under the same key strings.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.gamification.model.RankingUI

class GamificationFragmentDirections {
  private data class ActionGamificationFragmentToRankingsActivity(
    val rankingCenter: RankingUI,
    val rankingPlatform: RankingUI,
    val rankingTypeGlobal: Boolean,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gamificationFragment_to_rankingsActivity

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Chooses Parcelable or Serializable storage by checking RankingUI's class at runtime.
        // RankingFragment stores a RankingUI with putParcelable, so the Parcelable branch is the
        // one reached. The same check repeats for the platform ranking, so both rankings always
        // take the same storage form.
        if (Parcelable::class.java.isAssignableFrom(RankingUI::class.java)) {
          result.putParcelable("ranking_center", this.rankingCenter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RankingUI::class.java)) {
          result.putSerializable("ranking_center", this.rankingCenter as Serializable)
        } else {
          // Raised only if RankingUI implements neither interface, and surfaces when the action's
          // arguments are built rather than at compile time.
          throw UnsupportedOperationException(RankingUI::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(RankingUI::class.java)) {
          result.putParcelable("ranking_platform", this.rankingPlatform as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RankingUI::class.java)) {
          result.putSerializable("ranking_platform", this.rankingPlatform as Serializable)
        } else {
          throw UnsupportedOperationException(RankingUI::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("ranking_type_global", this.rankingTypeGlobal)
        return result
      }
  }

  private data class ActionGamificationFragmentToScoreDetailsActivity(
    val SCOREDETAILSISGLOBAL: Boolean = true,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gamificationFragment_to_scoreDetailsActivity

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The destination must look up the Bundle key, not the property name.
        result.putBoolean("SCORE_DETAILS_IS_GLOBAL", this.SCOREDETAILSISGLOBAL)
        return result
      }
  }

  companion object {
    fun toRankings(
      rankingCenter: RankingUI,
      rankingPlatform: RankingUI,
      rankingTypeGlobal: Boolean,
    ): NavDirections = ActionGamificationFragmentToRankingsActivity(rankingCenter, rankingPlatform, rankingTypeGlobal)

    fun toScoreDetails(scoreDetailsIsGlobal: Boolean): NavDirections =
        ActionGamificationFragmentToScoreDetailsActivity(scoreDetailsIsGlobal)
  }
}
