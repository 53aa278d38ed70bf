package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Each category is nullable, so a response may carry only some of the four score details.
 */
data class GetScoreDetailResponse(
    @ApiField("checkouts") var checkouts: ScoreDetailResponse?,
    @ApiField("ratings") var ratings: ScoreDetailResponse?,
    @ApiField("comments") var comments: ScoreDetailResponse?,
    @ApiField("consumed") var consumed: ScoreDetailResponse?
)
