/*
 * Declares Retrofit calls to read a patron's info and to post configuration changes as free-form
 * JSON objects.
 */
package velvitro.reader.data.services

import com.google.gson.JsonObject
import api.model.UserInfoResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PatronsService {

    /**
     * The result is nullable, so callers must handle a missing body.
     */
    @GET("/opac/api/v2/patrons/{userId}")
    suspend fun getUserInfo(@Path("userId") userId: String): UserInfoResponse?

    @POST("/opac/api/v2/patrons/{userId}/config")
    suspend fun postUserInfo(@Path("userId") userId: String, @Body patronRequest: JsonObject)

    /**
     * Posts to the same config endpoint as postUserInfo. Only the JsonObject contents the caller
     * passes differ.
     */
    @POST("/opac/api/v2/patrons/{userId}/config")
    suspend fun postPatronsAutoAcceptHold(
        @Path("userId") userId: String,
        @Body acceptHold: JsonObject
    )
}
