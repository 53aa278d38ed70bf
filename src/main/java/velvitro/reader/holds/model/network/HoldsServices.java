/*
 * Retrofit declarations for listing a patron's holds page by page, using string limit and offset
 * query values, and for cancelling one hold by its id. Each call yields a single RxJava value or
 * an error.
 */
package velvitro.reader.holds.model.network;

import java.util.List;

import app.library.model.Hold;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface HoldsServices {

    @GET("/opac/api/v2/patrons/{userId}/holds")
    Single<List<Hold>> getHoldsList(@Path("userId") String userId,
                                 @Query("limit") String limit,
                                 @Query("offset") String offset);

    @POST("/opac/api/v2/holds/{holdId}/cancel")
    Single<Hold> cancelHold(@Path("holdId") String holdId);

}
