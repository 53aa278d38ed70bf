/*
 * Declares the Retrofit endpoints for purchase suggestions. Two search the record catalogue for
 * candidates, two query the suggestions check and lookup paths by ISBN or record id, and three
 * list, add and delete one patron's suggestions. Each call returns an RxJava Single that makes the
 * request when subscribed.
 */
package velvitro.reader.cyraVel.model.network;

import suggestions.Suggestion;

import java.util.HashMap;
import java.util.List;

import velvitro.reader.search.model.network.response.SearchResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface SuggestionService {

    /**
     * Retrofit keeps the fixed query parameters in the path and appends offset and limit after
     * them.
     */
    @GET("/opac/api/v2/records?order=relevance&exact=false&faceted=true&oplace=true")
    Single<SearchResponse> requestSuggestionList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * This overload also narrows results by facets and a free-text query, sent as extra query
     * parameters.
     */
    @GET("/opac/api/v2/records?order=relevance&exact=false&faceted=true&oplace=true")
    Single<SearchResponse> requestSuggestionList(@Query("offset") int offset, @Query("limit") int limit,
                                                  @Query("facets") String facets, @Query("query") String query);

    /**
     * Wrapping the body in Response lets the caller read the HTTP status code, because a non-2xx
     * reply is emitted rather than raised as an error.
     */
    @GET("/opac/api/v2/suggestions/check")
    Single<Response<HashMap>> requestSuggestionCheck(@Query("isbn") String isbn);

    @GET("/opac/api/v2/suggestions")
    Single<Response<HashMap>> requestSuggestionRecord(@Query("recordId") String recordId);

    /**
     * This search omits the exact and oplace flags of the other searches and limits records by
     * collectionId instead of a text query.
     */
    @GET("/opac/api/v2/records?order=relevance&faceted=true")
    Single<SearchResponse> requestSuggestionListCheckout(@Query("offset") int offset, @Query("limit") int limit,
                                                      @Query("facets") String facets,@Query("collectionId") String collections);

    /**
     * The userId fills the path segment, and the given Suggestion is serialized as the request
     * body.
     */
    @POST("/opac/api/v2/patrons/{userId}/suggestions")
    Single<Suggestion> requestAddSuggest(@Path("userId") String userId, @Body Suggestion suggestion);

    @GET("/opac/api/v2/patrons/{userId}/suggestions")
    Single<List<Suggestion>> requestSuggestionUser(@Path("userId") String userId);

    @DELETE("/opac/api/v2/patrons/{userId}/suggestions/{id}")
    Single<Suggestion> deleteAddSuggest(@Path("userId") String userId, @Path("id") String idSuggest);
}
