/*
 * Declares Retrofit calls that register a device for a patron and list that patron's registered
 * devices.
 */
package velvitro.reader.data.services

import devices.Device
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ActivationService {

    /**
     * Registering and listing use the same path, and the HTTP method alone tells them apart.
     */
    @POST("/opac/api/v2/patrons/{patronId}/devices")
    suspend fun activateDevice(@Path("patronId") patronId: String, @Body deviceActivation: Device): Device

    @GET("/opac/api/v2/patrons/{patronId}/devices")
    suspend fun getActivatedDevices(@Path("patronId") patronId: String): List<Device>
}
