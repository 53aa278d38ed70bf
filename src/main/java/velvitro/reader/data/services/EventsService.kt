/*
 * Declares one Retrofit call that fetches a patron's event calendar for a given time zone.
 */
package velvitro.reader.data.services

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import eventresponse.EventCalendarResponse

interface EventsService {

    /**
     * With encoded = true, Retrofit does not encode the timezone value, so the caller must pass
     * characters such as '/' or '+' already URL-encoded.
     */
    @GET("/opac/api/v2/patrons/{userId}/events")
    suspend fun getCalendar(
        @Path("userId") userId: String, @Query(
            value = "timezone", encoded = true
        ) timeZone: String
    ): EventCalendarResponse
}
