/*
 * Builds the navigation request that leads from the challenges main screen to the challenge
 * details, carrying one integer; callers reach it only through the companion factory, which
 * returns it as plain NavDirections.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R

class ChallengesMainFragmentDirections private constructor() {
  private data class ActionToDetailsChallenges(
    public val typeChallengeCard: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_challengesMainFragment_to_detailsChallenges

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The destination must read the value under this exact key. The default of 0 is never
        // used, because the factory always passes an argument.
        result.putInt("type_challenge_card", this.typeChallengeCard)
        return result
      }

    public override fun toString(): String =
        "ActionChallengesMainFragmentToDetailsChallenges(typeChallengeCard=$typeChallengeCard)"
  }

  public companion object {
    public fun actionToDetailsChallenges(typeChallengeCard: Int):
        NavDirections = ActionToDetailsChallenges(typeChallengeCard)
  }
}
