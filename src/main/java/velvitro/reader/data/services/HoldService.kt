/*
 * Declares Retrofit calls to list a patron's holds, cancel a hold and place a hold on a record.
 * Placing a hold has two overloads on one endpoint: the first sends only the headers the client
 * adds by itself, and the second also passes an OAuth-Token header explicitly.
 */
package velvitro.reader.data.services

import api.model.RequestHoldResponse
import api.model.HoldResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HoldService {

    /**
     * A null offset or limit is left out of the query, so passing nulls fetches without paging
     * values.
     */
    @GET("/opac/api/v2/patrons/{userId}/holds")
    suspend fun getHolds(
        @Path("userId") userId: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): List<HoldResponse>?

    @POST("/opac/api/v2/holds/{holdId}/cancel")
    suspend fun cancelHold(
        @Path("holdId") holdId: String
    ): HoldResponse?

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    suspend fun requestHold(
        @Path("recordId") recordId: String,
        @FieldMap fields: HashMap<String, String>
    ): RequestHoldResponse


    /**
     * The explicit header goes with form fields built from the map, one field per entry.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    suspend fun requestHold(
        @Header("OAuth-Token") token: String,
        @Path("recordId") recordId: String,
        @FieldMap fields: HashMap<String, String>
    ): RequestHoldResponse
}
