/*
 * Retrofit contract for reading progress under /lastReadings/v3: fetch one book's ProgressRequest,
 * fetch several by book id, or post one, each as a Single that sends its request when subscribed.
 */
package velvitro.reader.library.model.network;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

import entities.ProgressRequest;

public interface LastReadingService {

    /**
     * The three ids fill the path in order, and a null one makes Retrofit throw instead of
     * sending.
     */
    @GET("/lastReadings/v3/{libraryId}/{userId}/{bookId}")
    Single<ProgressRequest> getLastReading(@Path("libraryId") String libraryId,
                                             @Path("userId") String userId,
                                             @Path("bookId") String bookId);

    @POST("/lastReadings/v3")
    Single<ProgressRequest> postLastReading(@Body ProgressRequest progressRequest);

    /**
     * Returns the last readings for the passed list of book ids
     */
    @GET("/lastReadings/v3/{libraryId}/{userId}")
    Single<List<ProgressRequest>> getLastReadingByBookIds(@Path("libraryId") String libraryId,
                                                            @Path("userId") String userId,
                                                            @Query("bookIds") List<String> bookIds);

}
