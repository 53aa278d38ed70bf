package velvitro.reader.review.model.network;

import java.util.Map;

import library.model.Comment;

import velvitro.reader.record.model.network.response.RecordRate;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Retrofit endpoints for rating records and voting on comments; both bodies are form-encoded.
 */
public interface ReviewServices {

    @POST("/opac/api/v2/records/{recordId}/ratings")
    @FormUrlEncoded
    Single<RecordRate> postRecordRating(@Path("recordId") String str, @Field("userId") String str2, @Field("rate") int i, @Query("isbn") String str3);

    @POST("/opac/api/v2/records/{recordId}/comments/{commentID}/vote")
    @FormUrlEncoded
    Single<Comment> postVote(@Path("recordId") String str, @Path("commentID") String str2, @FieldMap Map<String, String> map);
}
