/*
 * Declares Retrofit calls over a patron's history: paged history and progress lists, hiding one
 * entry or all of them, getting a signed certificate URL, exporting a report file, and posting ids
 * to get consumption times. Calls that return Response<ResponseBody> hand back the raw status and
 * bytes for the caller to handle.
 */
package velvitro.reader.data.services

import com.google.gson.JsonArray
import history.ConsumptionTime
import history.ProgressItem
import history.UserHistory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HistoryService {

    @GET("/opac/api/v2/user-history")
    suspend fun getUserHistoryList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): UserHistory

    @GET("/opac/api/v2/user-history/progress")
    suspend fun getProgress(@Query("page") page: Int, @Query("size") size: Int): List<ProgressItem>

    /**
     * This call returns Unit, so a non-2xx status surfaces as an HttpException thrown from the
     * suspend call.
     */
    @PUT("/opac/api/v2/user-history/hide-item")
    suspend fun putHideItem(@Query("recordId") recordId: String, @Query("type") type: String)

    @PUT("/opac/api/v2/user-history/hide-all")
    suspend fun putHideAllItems()

    /**
     * The raw body is read by the caller. Nothing is converted here, so any URL text must be
     * pulled out downstream.
     */
    @GET("/opac/api/v2/records/certificate-signed-url")
    suspend fun getCertificateSigned(@Query("path") path: String): Response<ResponseBody>

    @GET("/opac/api/v2/patrons/{patronId}/user-history/generate-report")
    suspend fun exportHistory(
        @Path("patronId") patronId: String,
        @Query("extension") extension: String
    ): Response<ResponseBody>

    /**
     * The ids travel as a JSON array body, while start is sent as a Long query value.
     */
    @POST("/opac/api/v2/patrons/{patronId}/new-consumption-time")
    suspend fun getConsumptionTime(
        @Path("patronId") patronId: String,
        @Query("start") startTimestamp: Long,
        @Body ids: JsonArray
    ): List<ConsumptionTime>
}
