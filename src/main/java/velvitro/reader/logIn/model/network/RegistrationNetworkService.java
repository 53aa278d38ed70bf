/*
 * Retrofit call sending DELETE /api/v2/devices with the SessionInfo as its body, read back as a
 * String.
 */
package velvitro.reader.logIn.model.network;

import app.auth.SessionInfo;

import retrofit2.http.Body;
import retrofit2.http.HTTP;

import rx.Single;

public interface RegistrationNetworkService {

    @HTTP(method = "DELETE", path = "/api/v2/devices", hasBody = true)
    Single<String> deleteRegistrationDevice(@Body SessionInfo sessionInfo);
}
