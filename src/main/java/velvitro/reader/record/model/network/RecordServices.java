/*
 * Declares the Retrofit HTTP calls about a catalogue record: the record and its details, image,
 * availability, previews, feed items, external link, ratings, comments, downloads,
 * recommendations, visit tracking and following authors. Most calls return an RxJava Single, which
 * emits the converted body once or signals an error. The image and download calls instead return a
 * raw Call<ResponseBody> marked @Streaming, so the body is read as it arrives rather than buffered
 * in memory. Headers such as "Cache-Enabled" and the timeout entries are sent as ordinary request
 * headers, and any effect they have depends on the client that executes them.
 */
package velvitro.reader.record.model.network;

import library.model.AvailabilityInfo;
import library.model.Comment;
import library.model.ExternalLinkInfo;
import library.model.PreviewInfo;
import library.model.RecordDetail;
import library.model.RecordItem;
import library.model.ResourceInfo;
import library.model.RssEntry;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import velvitro.reader.record.model.network.response.RecordRate;

import org.json.JSONObject;

import app.follow.FollowedAuthorResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Single;

public interface RecordServices {

    @Headers("Cache-Enabled: true")
    @GET("/opac/api/v2/records/{recordId}")
    Single<RecordItem> getRecord(@Path("recordId") String recordId);

    /**
     * The format=PHYSICAL query is part of the fixed path string, so every call to this method
     * sends it without a parameter.
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=PHYSICAL")
    Single<RecordDetail> getPhysicalResource(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/image")
    @Streaming
    Call<ResponseBody> getRecordImage(@Path("recordId") String recordId, @Query("path") String path);

    /**
     * Uses the same URL as getRecordAvailabilityIssue but is keyed by patronId and adds
     * per-request timeout headers.
     */
    @GET("/opac/api/v2/records/{recordId}/availability")
    @Headers({"CONNECT_TIMEOUT:50000", "READ_TIMEOUT:40000", "WRITE_TIMEOUT:40000"})
    Single<AvailabilityInfo> getRecordAvailability(@Path("recordId") String recordId, @Query("patronId") String patronId);

    /**
     * Differs from getRecordAvailability only in sending issueDate instead of patronId.
     */
    @GET("/opac/api/v2/records/{recordId}/availability")
    Single<AvailabilityInfo> getRecordAvailabilityIssue(@Path("recordId") String recordId, @Query("issueDate") String issueDate);

    @GET("/opac/api/v2/records/{recordId}/preview")
    Single<PreviewInfo> getRecordPreview(@Path("recordId") String recordId, @Query("issueDate") String issueDate, @Query("from") String from);

    /**
     * Same preview endpoint as getRecordPreview, but it selects the entry by rhId instead of
     * issueDate and from.
     */
    @GET("/opac/api/v2/records/{recordId}/preview")
    Single<PreviewInfo> getRecordPreviewRss(@Path("recordId") String recordId, @Query("rhId") String rhId);

    @Headers("Cache-Enabled: true")
    @GET("/opac/api/v2/records/{recordId}/item/{rhid}")
    Single<RssEntry> getRecordRss(@Path("recordId") String recordId, @Path("rhid") String rhid);

    @Headers("Cache-Enabled: true")
    @GET("/opac/api/v2/records/{recordId}/items/{rhid}/availability")
    Single<AvailabilityInfo> getRecordRssAvailability(@Path("recordId") String recordId, @Path("rhid") String rhid);

    @GET("/opac/api/v2/records/{recordId}/external")
    Single<ExternalLinkInfo> getExternalLink(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/ratings")
    Single<RecordRate> getRecordRatingWithoutISBN(@Path("recordId") String recordId, @Query("userId") String userId);

    @GET("/opac/api/v2/records/{recordId}/ratings")
    Single<RecordRate> getRecordRating(@Path("recordId") String recordId, @Query("isbn") String isbn, @Query("userId") String userId);

    /**
     * userId and rate travel in the form body, while isbn is appended to the URL as a query
     * parameter.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/ratings")
    Single<RecordRate> postRecordRating(@Path("recordId") String recordId, @Field("userId") String userId, @Field("rate") int numberOfStars, @Query("isbn") String isbn);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/opac/api/v2/records/{recordId}/comments")
    Single<Comment> postReview(@Path("recordId") String recordId, @FieldMap Map<String, String> params);

    @GET("/opac/api/v2/records/{recordId}/comments")
    Single<List<Comment>> getReviews(@Path("recordId") String recordId);

    /**
     * Comments are deleted by their own id alone, with no record id in the path.
     */
    @DELETE("/opac/api/v2/records/comments/{commentID}")
    Single<Comment> deleteReview(@Path("commentID") String commentID);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/download")
    @Streaming
    Call<ResponseBody> downloadResource(@Path("recordId") String recordId, @FieldMap Map<String, String> params);

    /**
     * This overload of downloadResource adds an Authorization header taken from s; both overloads
     * post to the same URL.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/download")
    @Streaming
    Call<ResponseBody> downloadResource(@Header("Authorization") String s, @Path("recordId") String recordId, @FieldMap Map<String, String> params);

    /**
     * Recommendations for a patron, narrowed by recordId; showExperiences=true is always sent.
     */
    @GET("/opac/api/v2/patrons/{userId}/recommendations?showExperiences=true")
    Single<List<ResourceInfo>> getRecordRecommendation(@Path("userId") String userId, @Query("recordId") String recordId);

    /**
     * Recommendations for a record filtered by type, with no patron involved.
     */
    @GET("/opac/api/v2/records/{recordId}/recommendations?showExperiences=true")
    Single<List<ResourceInfo>> getRecordRecommendationUser(@Path("recordId") String recordId, @Query("type") String type);

    /**
     * Wrapping the body in Response lets callers see the status code and headers. HTTP error
     * statuses then arrive as a Response instead of an error signal.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hit")
    Single<Response<JSONObject>> postRegisterRecordVisit(@Path("recordId") String recordId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/remote/view")
    Single<Response<JSONObject>> postRegisterRecordExternal(@Path("recordId") String recordId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/image/view")
    Single<Response<JSONObject>> postRegisterRecordImage(@Path("recordId") String recordId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronsId}/authors/follow")
    Single<FollowedAuthorResponse> postFollowAuthor(@Path("patronsId") String patronsId, @Field("author") String author);

    /**
     * Unlike postFollowAuthor, which yields a single response, unfollowing yields a list of
     * FollowedAuthorResponse.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronsId}/authors/unfollow")
    Single<List<FollowedAuthorResponse>> postUnFollowAuthor(@Path("patronsId") String patronsId, @Field("author") String author);
}
