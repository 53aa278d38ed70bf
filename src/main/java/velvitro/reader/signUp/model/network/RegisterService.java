package velvitro.reader.signUp.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import api.response.RegisterOptionsResponse;
import app.model.address.AddressInfo;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Single;
import velvitro.reader.signUp.model.network.request.RequestField;

/**
 * Retrofit service for sign-up, built by RegisterServiceProvider against the library's base URL.
 */
public interface RegisterService {

    /** The fields of the register option under multipleId, for the given user alias. */
    @GET("/opac/api/v2/register/options")
    Single<RegisterOptionsResponse> getRegisterOptions(@Query("alias") String alias, @Query("multipleId") int multipleId);

    /** Sends the form; the answer's "message" is the account status (NEEDS_VALIDATION ...). */
    @POST("/opac/api/v2/register")
    Single<JsonObject> signUp(@Query("userName") String userName, @Query("parentId") String parentId, @Body List<RequestField> fields);

    /** The address (province, town, type) of a postal code. */
    @GET("/opac/api/v2/register/locations")
    Single<AddressInfo> getLocations(@Query("postalCode") String postalCode);
}
