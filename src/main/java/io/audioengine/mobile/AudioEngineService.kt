/*
 * Declares the Retrofit REST endpoints, resolved relative to the client's base URL, in RxJava and
 * suspend styles.
 */
package io.audioengine.mobile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * REST API
 */
interface AudioEngineService {

    @GET("audioKey")
    fun audioKey(): Observable<Response<AudioKey>>

    /**
     * Same endpoint as playlist below; wrapping the full Response lets callers inspect non-success
     * statuses instead of receiving an exception.
     */
    @POST("audiobooks/{audiobookId}/playlists")
    fun getPlaylist(@Path("audiobookId") audiobookId: String, @Body playlistRequest: PlaylistRequest): Observable<Response<Playlist>>

    /**
     * Retrofit leaves out query parameters passed as null.
     */
    @GET("accounts/{accountId}/audiobooks")
    fun contentList(@Path("accountId") accountId: String, @Query("page") page: Int?, @Query("page_size") pageSize: Int?, @Query("match") match: String?): Observable<Response<List<Content>>>

    /**
     * Returns only the body; Retrofit throws on a non-2xx status.
     */
    @POST("audiobooks/{audiobookId}/playlists")
    suspend fun playlist(@Path("audiobookId") audiobookId: String, @Body playlistRequest: PlaylistRequest): Playlist?

    @GET("audiobooks/{audiobookId}")
    suspend fun content(@Path("audiobookId") audiobookId: String): ContentWrapperAbomination?
}
