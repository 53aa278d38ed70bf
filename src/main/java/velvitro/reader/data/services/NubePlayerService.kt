/*
 * Declares Retrofit calls for a media item's last listening position and its bookmarks. A position
 * is read with a user id query, created by posting a full response object, and updated by id with
 * a separate request type.
 */
package velvitro.reader.data.services

import api.model.BookmarkRequest
import api.model.LastListeningRequest
import api.model.LastListeningResponse
import api.model.MediaChapter
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * These paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
interface NubePlayerService {

    /**
     * Only this call sends userId as a query. Posting and updating a position carry no user id
     * outside their bodies.
     */
    @GET("media/{mediaId}/position")
    suspend fun getLastListening(
        @Path("mediaId") mediaId: String,
        @Query("userId") userId: String
    ): LastListeningResponse?

    @POST("media/{mediaId}/position")
    suspend fun postLastListening(
        @Path("mediaId") mediaId: String,
        @Body lastListening: LastListeningResponse
    ): LastListeningResponse?

    @PUT("media/{mediaId}/position/{positionId}")
    suspend fun putLastMedia(
        @Path("mediaId") mediaId: String,
        @Path("positionId") bookmarkId: String,
        @Body lastListeningRequest: LastListeningRequest
    ): LastListeningResponse?

    @POST("media/{mediaId}/cue")
    suspend fun postBookmark(
        @Path("mediaId") mediaId: String,
        @Body mediaCue: BookmarkRequest
    ): MediaChapter?

    @POST("media/{mediaId}/cue/{bookmarkId}")
    suspend fun deleteBookmark(
        @Path("mediaId") mediaId: String,
        @Path("bookmarkId") bookmarkId: String
    ): MediaChapter?

}
