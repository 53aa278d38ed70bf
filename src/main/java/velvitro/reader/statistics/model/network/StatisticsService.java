/*
 * Maps reading statistics calls to REST paths under StatisticsExternal. One GET fetches totals for
 * a user named in a query parameter. Three POSTs send one offline event as the request body, and
 * each replies with ReadingSessionData.
 */
package velvitro.reader.statistics.model.network;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

import app.stats2.MediaStatisticsEvent;
import app.stats2.ReadingStatisticsEvent;

import app.reading.stats.ReadingSessionData;
import app.reading.stats.EvleNixData;

/**
 * These are Retrofit endpoints for reading statistics, and each call returns an Single stream for the
 * caller to subscribe to.
 */
public interface StatisticsService {

    @GET("/Admin/rest/v1/StatisticsExternal/readings/stats")
    Single<EvleNixData> getTotalStatisticsReader(@Query("user") String user);

    @POST("/Admin/rest/v1/StatisticsExternal/readings/stats_offline")
    Single<ReadingSessionData> postOfflineStatisticsEventReader(@Body ReadingStatisticsEvent event);

    /**
     * Audio and video events share the MediaStatisticsEvent type and differ only in their path.
     */
    @POST("/Admin/rest/v1/StatisticsExternal/audio/stats_offline")
    Single<ReadingSessionData> postOfflineStatisticsEventAudio(@Body MediaStatisticsEvent event);

    @POST("/Admin/rest/v1/StatisticsExternal/video/stats_offline")
    Single<ReadingSessionData> postOfflineStatisticsEventVideo(@Body MediaStatisticsEvent event);
}
