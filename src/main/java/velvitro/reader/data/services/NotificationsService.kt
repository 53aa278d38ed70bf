/*
 * Declares Retrofit calls to list a patron's notifications, either all or only unread ones, and to
 * mark a chosen set read or removed by sending them in a JSON array body.
 */
package velvitro.reader.data.services

import com.google.gson.JsonArray
import api.model.NotificationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Every call names the patron through the userId path placeholder, bound to a parameter called
 * patronId.
 */
interface NotificationsService {

    /**
     * Removal is a PUT with the chosen entries in the array body, and the Boolean result is parsed
     * from the response.
     */
    @PUT("/opac/api/v2/patrons/{userId}/notifications")
    suspend fun deleteNotifications(
        @Path("userId") patronId: String,
        @Body notifications: JsonArray
    ): Boolean

    /**
     * The full list is nullable while the unread list is not, so only this result needs a null
     * check.
     */
    @GET("/opac/api/v2/patrons/{userId}/notifications")
    suspend fun getNotificationList(
        @Path("userId") patronId: String,
    ): List<NotificationResponse>?

    @GET("/opac/api/v2/patrons/{userId}/notifications/unread")
    suspend fun getNotificationUnreadList(
        @Path("userId") patronId: String,
    ): List<NotificationResponse>

    /**
     * Marking notifications read uses POST with the same JSON array body shape as removal.
     */
    @POST("/opac/api/v2/patrons/{userId}/notifications/read")
    suspend fun postNotificationRead(
        @Path("userId") patronId: String,
        @Body notifications: JsonArray
    ): Boolean

}
