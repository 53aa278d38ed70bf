/*
 * Declares a Retrofit POST that sends an analytics event as the request body to a generic
 * statistics endpoint and expects no response payload.
 */
package velvitro.reader.record.model.network;

import analytics.AnalyticsEvent;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface ExternalLinkServices {

    @POST("/opac/api/v2/records/statistics/generic")
    Single<Void> postGenericStatisticsExternalView(@Body AnalyticsEvent data);
}
