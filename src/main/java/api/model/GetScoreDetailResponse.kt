/*
 * Gson-mapped score breakdown that holds one ScoreDetailResponse each for checkouts, ratings,
 * comments and consumed, and any of them may be null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class GetScoreDetailResponse(
    @SerializedName("checkouts") var checkouts: ScoreDetailResponse?,
    @SerializedName("ratings") var ratings: ScoreDetailResponse?,
    @SerializedName("comments") var comments: ScoreDetailResponse?,
    @SerializedName("consumed") var consumed: ScoreDetailResponse?
)
