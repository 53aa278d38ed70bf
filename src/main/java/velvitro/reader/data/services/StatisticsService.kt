/*
 * Declares the Retrofit endpoints that upload offline reading, audio and video events and that
 * read per-user statistics for ebooks, SCORM, video and audio. The three uploads return
 * Response<Unit>, so a failed status reaches the caller instead of being thrown, while each stats
 * read throws HttpException on a non-2xx status.
 */
package velvitro.reader.data.services

import app.statistics.model.MultimediaStatisticsEventRequest
import app.statistics.model.MultimediaStatisticsResponse
import app.statistics.model.ReaderStatisticsEventRequest
import app.statistics.model.ReaderStatisticsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface StatisticsService {

    // -- Statistics --
    @POST("/Admin/rest/v1/StatisticsExternal/readings/stats_offline")
    suspend fun postEBookEventsOffLine(@Body statistics: ReaderStatisticsEventRequest): Response<Unit>

    /**
     * Audio and video uploads share the MultimediaStatisticsEventRequest body and differ only in
     * path.
     */
    @POST("/Admin/rest/v1/StatisticsExternal/audio/stats_offline")
    suspend fun postAudioEventsOffLine(@Body statistics: MultimediaStatisticsEventRequest): Response<Unit>

    @POST("/Admin/rest/v1/StatisticsExternal/video/stats_offline")
    suspend fun postVideoEventsOffLine(@Body statistics: MultimediaStatisticsEventRequest): Response<Unit>

    /**
     * The user id is sent as the user query parameter; SCORM, video and audio stats all decode
     * into MultimediaStatisticsResponse.
     */
    @GET("/Admin/rest/v1/StatisticsExternal/scorm/stats")
    suspend fun getStatisticsScorm(@Query("user") userId: String): MultimediaStatisticsResponse

    @GET("/Admin/rest/v1/StatisticsExternal/video/stats")
    suspend fun getStatisticsVideo(@Query("user") userId: String): MultimediaStatisticsResponse

    @GET("/Admin/rest/v1/StatisticsExternal/audio/stats")
    suspend fun getStatisticsAudio(@Query("user") userId: String): MultimediaStatisticsResponse

    @GET("/Admin/rest/v1/StatisticsExternal/readings/stats")
    suspend fun getStatisticsEbook(@Query("user") userId: String): ReaderStatisticsResponse

}
