/*
 * Declares one Retrofit call that exchanges a session id and a cookie value for a token, returned
 * untyped as Any.
 */
package velvitro.reader.data.services

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BookClubSessionService {

    @GET("/auth/token/{sessionId}")
    suspend fun getTokenBookClub(
        @Path("sessionId") sessionId: String,
        @Query("awsCookie") awsCookie: String
    ): Any

}
