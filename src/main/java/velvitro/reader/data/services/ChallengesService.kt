/*
 * Declares Retrofit calls for challenges: active admin-defined challenges and their paged history,
 * plus personal daily and monthly goals that can be created, updated or deleted. Personal goals
 * are created with POST and updated with PUT on the same path, and each sends a string-to-integer
 * map body. The last two calls work per patron and return untyped Any results.
 */
package velvitro.reader.data.services

import model.ChallengeRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import challenges.ChallengesActiveResponse
import challenges.DailyChallengeResponse
import challenges.HistoryChallengesResponse
import challenges.MonthlyChallengeResponse
import challenges.PersonalChallengeResponse

interface ChallengesService {

    @GET("/opac/api/v2/challenges/admin-defined/active")
    suspend fun getActiveChallenges(): ChallengesActiveResponse

    /**
     * Retrofit leaves out a null page or pageSize, so passing null sends no paging parameter at
     * all.
     */
    @GET("/opac/api/v2/challenges/admin-defined/history")
    suspend fun getHistoryChallenges(
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?
    ): HistoryChallengesResponse

    @GET("/opac/api/v2/challenges/personal/active")
    suspend fun getPersonalChallenges(): PersonalChallengeResponse

    /**
     * Both deletes return Response<Unit>, so the caller reads success from the status code, not
     * from a body.
     */
    @DELETE("/opac/api/v2/challenges/personal/monthly")
    suspend fun deleteMonthlyChallenge(): Response<Unit>

    @DELETE("/opac/api/v2/challenges/personal/daily")
    suspend fun deleteDailyChallenge(): Response<Unit>

    /**
     * The map is serialized by the configured converter as a JSON object, with keys and values
     * chosen by the caller.
     */
    @PUT("/opac/api/v2/challenges/personal/monthly")
    suspend fun putMonthChallenges(@Body requestBody: Map<String, Int>): MonthlyChallengeResponse

    @POST("/opac/api/v2/challenges/personal/monthly")
    suspend fun postMonthChallenges(@Body requestBody: Map<String, Int>): MonthlyChallengeResponse

    @PUT("/opac/api/v2/challenges/personal/daily")
    suspend fun putDailyChallenges(@Body requestBody: Map<String, Int>): DailyChallengeResponse

    @POST("/opac/api/v2/challenges/personal/daily")
    suspend fun postDailyChallenges(@Body requestBody: Map<String, Int>): DailyChallengeResponse

    /**
     * Both patron-scoped calls return Any, so the caller must interpret whatever structure the
     * converter produces.
     */
    @GET("/opac/api/v2/patrons/{patronID}/challenges")
    suspend fun getChallenges(@Path("patronID") patronID: String): Any

    @POST("/opac/api/v2/patrons/{patronID}/challenges")
    suspend fun postAddChallenge(
        @Path("patronID") patronID: String,
        @Body challenge: ChallengeRequest
    ): Any
}
