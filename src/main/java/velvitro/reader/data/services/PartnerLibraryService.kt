/*
 * Declares Retrofit calls for last-reading positions and book annotations keyed by library and
 * user, and for registering a device. Calls with no declared return type complete as Unit, so a
 * failure shows up only as a thrown exception.
 */
package velvitro.reader.data.services

import api.model.AnnotationResponse
import api.model.LastReadingResponse
import api.model.RegistrationDeviceEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PartnerLibraryService {

    /**
     * Retrofit expands a List query into one bookIds parameter per element, so several books are
     * requested at once.
     */
    @GET("/lastReadings/v3/{libraryId}/{userId}")
    suspend fun getLastReading(
        @Path("libraryId") libraryId: String,
        @Path("userId") userId: String,
        @Query("bookIds") bookIds: List<String>
    ): List<LastReadingResponse>

    @POST("/lastReadings/v3")
    suspend fun postLastUses(@Body lastReadingResponse: LastReadingResponse?)

    /**
     * Annotations for one book are addressed by library, user and resource ids, all in the path,
     * and the result is nullable.
     */
    @GET("/api/v3/libraries/{libraryId}/users/{userId}/books/{resourceId}/annotations")
    suspend fun getAnnotationsFromBookId(
        @Path("libraryId") libraryId: String,
        @Path("userId") userId: String,
        @Path("resourceId") resourceId: String
    ): List<AnnotationResponse>?


    @POST("/api/v3/annotations")
    suspend fun postAnnotation(@Body annotationResponse: AnnotationResponse): Response<Unit>

    /**
     * Update and delete address an annotation by its id alone, unlike the read call.
     */
    @PUT("/api/v3/annotations/{annotationId}")
    suspend fun putAnnotation(
        @Path("annotationId") annotationId: String,
        @Body annotationResponse: AnnotationResponse?
    )

    @DELETE("/api/v3/annotations/{annotationId}")
    suspend fun deleteAnnotation(@Path("annotationId") annotationId: String)

    /**
     * This path has no opac prefix, unlike the patron services.
     */
    @POST("/api/v2/devices")
    suspend fun postRegistrationDevice(@Body registrationDeviceEntity: RegistrationDeviceEntity?)
}
