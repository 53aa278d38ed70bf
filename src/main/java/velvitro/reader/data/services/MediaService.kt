/*
 * Declares Retrofit calls for a media item's saved playback position and its bookmarks, each
 * addressed by media id. These paths have no leading slash, so Retrofit resolves them against the
 * base URL's path instead of the host root.
 */
package velvitro.reader.data.services

import api.model.BookmarkRequest
import api.model.LastListeningEntry
import api.model.MediaChapter
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Position calls pair up: get reads the entry, post creates one, and put replaces the entry named
 * by positionId. Cues are read by user, created by posting a request, and removed by a POST to the
 * cue's own id path.
 */
interface MediaService {

    /**
     * Get and post send the user id as a query, while put identifies the entry by the positionId
     * in its path.
     */
    @GET("media/{mediaId}/position")
    suspend fun getLastMedia(
        @Path("mediaId") mediaId: String,
        @Query("userId") userId: String
    ): LastListeningEntry?

    @POST("media/{mediaId}/position")
    suspend fun postLastMedia(
        @Path("mediaId") mediaId: String,
        @Query("userId") userId: String,
        @Body lastListeningEntry: LastListeningEntry
    ): LastListeningEntry?

    @PUT("media/{mediaId}/position/{positionId}")
    suspend fun putLastMedia(
        @Path("mediaId") mediaId: String,
        @Path("positionId") bookmarkId: String,
        @Body lastListeningEntry: LastListeningEntry
    ): LastListeningEntry?

    @GET("media/{mediaId}/cue")
    suspend fun getBookmarkMedia(
        @Path("mediaId") mediaId: String,
        @Query("userId") userId: String
    ): List<MediaChapter>?

    @POST("media/{mediaId}/cue")
    suspend fun postBookmarkMedia(
        @Path("mediaId") mediaId: String,
        @Body mediaCue: BookmarkRequest
    ): MediaChapter?

    @POST("media/{mediaId}/cue/{bookmarkId}")
    suspend fun deleteBookmarkMedia(
        @Path("mediaId") mediaId: String,
        @Path("bookmarkId") bookmarkId: String
    ): MediaChapter?
}
