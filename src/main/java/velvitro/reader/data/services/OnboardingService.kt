/*
 * Declares Retrofit calls to read a patron's onboarding responses, submit a list of them, or
 * record that onboarding was skipped.
 */
package velvitro.reader.data.services

import model.onboarding.OnboardingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OnboardingService {

    @GET("/opac/api/v2/patrons/{userId}/responses")
    suspend fun getResponse(@Path("userId") userId: String): List<OnboardingResponse>

    /**
     * Submit and skip return Response<Unit>, so callers check the status code instead of reading a
     * body.
     */
    @POST("/opac/api/v2/patrons/{userId}/responses/policy")
    suspend fun postResponse(
        @Path("userId") userId: String,
        @Body response: List<OnboardingResponse>
    ): Response<Unit>

    /**
     * Skip sends no body, only the patron id in the path.
     */
    @POST("/opac/api/v2/patrons/{userId}/responses/skip")
    suspend fun postSkipResponse(@Path("userId") userId: String): Response<Unit>

}
