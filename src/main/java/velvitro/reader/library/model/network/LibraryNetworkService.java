/*
 * Retrofit contract for the library API under /opac/api/v2: it lists patron checkouts, reads
 * record details and streamable media, and posts checkout, hold, renew and return requests, each
 * as a Single sent on subscription. Most write calls have two overloads, one adding an OAuth-Token
 * header and one without, so callers decide per call whether to authenticate.
 */
package velvitro.reader.library.model.network;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import media.entity.MediaEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Single;

import entity.BookEntity;

import api.model.HoldResponse;

public interface LibraryNetworkService {
    /**
     * Shares its path with getLoanByRecordId; only the query filter differs, patronId here and
     * recordId there.
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    Single<List<BookEntity>> getActiveLoans(@Path("userId") String userId, @Query("patronId") String patronId);

    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    Single<List<BookEntity>> getLoanByRecordId(@Path("userId") String userId, @Query("recordId") String recordId);

    /**
     * Reads one checkout by its id and yields a single BookEntity, not a list.
     */
    @GET("/opac/api/v2/checkouts/{checkoutId}")
    Single<BookEntity> getFilterLoan(@Path("checkoutId") String checkoutId, @Query("patronId") String patronId);

    @GET("/opac/api/v2/records/{recordId}")
    Single<Object> getLoanInformation(@Path("recordId") String recordId);

    @GET
    Single<JsonObject> getHTMLFiles(
            @Url String url,
            @Query("format") String fileFormat,
            @Query("redirect") String isRedirect,
            @Query("extractUrl") String url1);

    /**
     * Every map entry becomes a query parameter, so the caller chooses the format that the next
     * three methods fix in their paths.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    Single<Object> getLoanStream(@Path("recordId") String recordId, @QueryMap Map<String, String> params);

    /**
     * With format fixed in the path, only rssRhId is passed, and a null rhId omits it.
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=VIDEO_OCS")
    Single<List<MediaEntity>> getLoanStreamVideo(@Path("recordId") String recordId, @Query("rssRhId") String rhId);

    @GET("/opac/api/v2/records/{recordId}/info?format=AUDIO_OCS")
    Single<List<MediaEntity>> getLoanStreamAudio(@Path("recordId") String recordId, @Query("rssRhId") String rhId);

    @GET("/opac/api/v2/records/{recordId}/info?format=IMAGE")
    Single<List<MediaEntity>> getLoanStreamImage(@Path("recordId") String recordId);

    /**
     * Each map entry is sent as a url-encoded form field in the body, and a null map makes
     * Retrofit throw.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    Single<BookEntity> requestCheckout(@Header("OAuth-Token") String token, @Path("recordId") String recordId, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    Single<BookEntity> requestCheckout(@Path("recordId") String recordId, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    Single<BookEntity> requestCheckoutRss(@Header("OAuth-Token") String token, @Path("recordId") String recordId, @Path("rhid") String rhid, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    Single<BookEntity> requestCheckoutRss(@Path("recordId") String recordId, @Path("rhid") String rhid, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    Single<HoldResponse> requestHold(@Header("OAuth-Token") String token, @Path("recordId") String recordId, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    Single<HoldResponse> requestHold(@Path("recordId") String recordId, @FieldMap Map<String, String> fields);

    /**
     * Here rhId comes before recordId, the reverse of the header-less overload; Retrofit binds by
     * path name, so callers must follow each signature's own argument order.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold/items/{rhid}")
    Single<HoldResponse> requestHoldRSS(@Header("OAuth-Token") String token, @Path("rhid") String rhId, @Path("recordId") String recordId, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold/items/{rhid}")
    Single<HoldResponse> requestHoldRSS(@Path("recordId") String recordId, @Path("rhid") String rhId, @FieldMap Map<String, String> fields);

    /**
     * patronId goes in the body as a form field while checkoutId fills the path.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    Single<Object> postCheckoutRenew(@Header("OAuth-Token") String token, @Field("patronId") String patronId, @Path("checkoutId") String checkoutId);

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    Single<Object> postCheckoutRenew(@Field("patronId") String patronId, @Path("checkoutId") String checkoutId);

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    Single<Object> postCheckoutReturn(@Field("patronId") String patronId, @Path("checkoutId") String checkoutId);
}
