/*
 * One ranking row pairing a user's position, identity, picture and score.
 */
package app.gamification

import app.user.picture.UserPicture

data class RankingItem(
        val position: Int,
        val userId: String,
        val userName: String,
        val userPicture: UserPicture,
        val score: Int
)
