/*
 * Declares Retrofit calls that fetch resources from a caller-supplied URL and open a session.
 */
package velvitro.reader.data.services

import quanerel.QuaneRelResourceResponse
import quanerel.SessionResponse
import quanerel.QuaneRelSessionRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface QuaneRelService {
    @GET
    suspend fun getQuaneRelResources(
        @Url url: String,
    ): QuaneRelResourceResponse

    /**
     * The session request is sent as a JSON body.
     */
    @POST("/v4/sessions")
    suspend fun getQuaneRelSession(@Body request: QuaneRelSessionRequest): SessionResponse
}
