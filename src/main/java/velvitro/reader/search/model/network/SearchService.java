/*
 * Declares the Retrofit calls behind record search: word, filter and combined queries against the
 * records endpoint, a free-form query map, autocomplete suggestions and facet listings. Each
 * method maps its arguments onto query parameters appended after the fixed query string in its
 * path. Responses are parsed into SearchResponse, Suggestion or Facet objects. No state is shared
 * between calls, and the request is sent only when a caller subscribes to the returned Single.
 */
package velvitro.reader.search.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.search.model.network.response.Facet;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.search.model.network.response.Suggestion;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

/**
 * Retrofit endpoints for record search, suggestions and filter facets. Every path carries
 * showExperiences=true in its fixed query string, so callers never pass it. The Single return type
 * means each call yields one deferred result rather than running when invoked.
 */
public interface SearchService {

    /**
     * Free-text search. The leading slash in the path makes Retrofit resolve it from the host
     * root, dropping any path segment of the base URL, and every endpoint here is written the same
     * way.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByWord(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("order") String order,
            @Query("query") String query,
            @Query("lists") boolean withLists,
            @Query("faceted") boolean faceted,
            @Query("patronId") String patronId,
            @Query("limitFacetValues") int limitFacetValues
    );

    /**
     * Uses the same endpoint as the word search but narrows results with the facets string instead
     * of a query. Retrofit leaves a null String argument out of the URL.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByFilter(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("order") String order,
            @Query("facets") String facets,
            @Query("lists") boolean withLists,
            @Query("faceted") boolean faceted,
            @Query("patronId") String patronId,
            @Query("limitFacetValues") int limitFacetValues
    );

    /**
     * Sends facets, query and collectionId on one request, so passing null for any of them leaves
     * that parameter off.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getSearchByQuery(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("order") String order,
            @Query("facets") String facets,
            @Query("query") String query,
            @Query("collectionId") String collectionIds,
            @Query("lists") boolean withLists,
            @Query("faceted") boolean faceted,
            @Query("patronId") String patronId,
            @Query("excludeNonLeRecords") boolean excludeNonLeRecords,
            @Query("limitFacetValues") int limitFacetValues
    );

    /**
     * Each map entry becomes its own query parameter, so callers can build any combination;
     * limitFacetValues is still added separately.
     */
    @GET("/opac/api/v2/records?showExperiences=true")
    Single<SearchResponse> getRecords(@QueryMap Map<String, String> queries,
                                   @Query("limitFacetValues") int limitFacetValues);

    /**
     * Suggestions narrowed by a filter string; the overload below sends the same request without
     * it.
     */
    @GET("/opac/api/v2/records/suggest?showExperiences=true")
    Single<List<Suggestion>> getSearchSuggest(
            @Query("query") String query,
            @Query("filter") String filter,
            @Query("limitFacetValues") int limitFacetValues
    );

    @GET("/opac/api/v2/records/suggest?showExperiences=true")
    Single<List<Suggestion>> getSearchSuggest(
            @Query("query") String query,
            @Query("limitFacetValues") int limitFacetValues
    );

    /**
     * Puts the filter type in the path, and the server returns one Facet rather than a list; no
     * paging or limitFacetValues parameter is sent.
     */
    @GET("/opac/api/v2/records/filters/{typeFilter}?showExperiences=true")
    Single<Facet> getAllFilters(
            @Path("typeFilter") String typeFilter,
            @Query("facets") String facets,
            @Query("query") String query,
            @Query("collectionId") String collectionIds,
            @Query("lists") boolean withLists,
            @Query("faceted") boolean faceted,
            @Query("patronId") String patronId,
            @Query("excludeNonLeRecords") boolean excludeNonLeRecords
    );

    @GET("/opac/api/v2/records/filters?showExperiences=true")
    Single<List<Facet>> getSearchFilters(
            @Query("locale") String locale,
            @Query("limitFacetValues") int limitFacetValues
    );

    /**
     * Fixes excludeNonLeRecords=true in the path, so unlike getSearchByQuery the caller cannot
     * turn it off; availability and explore are sent only by this method.
     */
    @GET("/opac/api/v2/records?showExperiences=true&excludeNonLeRecords=true")
    Single<SearchResponse> getSearchExperiences(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("order") String order,
            @Query("lists") boolean withLists,
            @Query("faceted") boolean faceted,
            @Query("availability") boolean availability,
            @Query("patronId") String patronId,
            @Query("explore") boolean explore,
            @Query("limitFacetValues") int limitFacetValues
    );
}
