package registration;

import app.auth.DeviceInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

/**
 * The patron's device registration: posting the device's info (with its active flag) registers
 * or deactivates it; the server returns the stored registration.
 */
public interface RegistrationService {

    @POST("/opac/api/v2/patrons/{patronId}/devices")
    Single<DeviceInfo> postRegistrationDevice(@Path("patronId") String patronId, @Body DeviceInfo deviceInfo);
}
