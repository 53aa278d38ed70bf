/*
 * Retrofit calls for GET /opac/api/v2/logout, either bare or with access token, refresh token and
 * client as query values; the response body is ignored.
 */
package velvitro.reader.logOut.model.network;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface LogOutOtkService {
    @GET("/opac/api/v2/logout")
    Single<Void> logOutOtk();

    @GET("/opac/api/v2/logout")
    Single<Void> logOutOtk(@Query("access_token") String token, @Query("refresh_token")String refreshToken, @Query("client") String client);
}
