/*
 * Retrofit endpoints for one patron's favorites, all on the same path. POST adds a record, DELETE
 * removes one by resourceId, and GET filtered by resourceId checks whether a record is a favorite.
 * Each call returns an RxJava Single that emits the server's reply once.
 */
package velvitro.reader.favorites.model.network;

import java.util.List;
import java.util.Map;

import model2.LibraryItem;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;

/**
 * Retrofit definitions for a patron's favorites.
 */
public interface FavoritesServices {

    /**
     * params carries the record as "resourceId".
     */
    @POST("/opac/api/v2/patrons/{patronId}/favorites")
    Single<LibraryItem> postFavorite(@Path("patronId") String patronId,
                                         @Body Map<String, String> params);

    /**
     * The record goes in the query string, not a body, and the reply is a list of LibraryItem.
     */
    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    Single<List<LibraryItem>> deleteFavoritesList(@Path("patronId") String patronId,
                                                      @Query("resourceId") String resourceId);

    /**
     * The patron's favorites that hold the given record.
     */
    @GET("/opac/api/v2/patrons/{patronId}/favorites")
    Single<List<LibraryItem>> isFavorite(@Path("patronId") String patronId,
                                             @Query("resourceId") String resourceId);
}
