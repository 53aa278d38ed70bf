/*
 * Retrofit declarations for two form-encoded POST calls against the record API, each delivering
 * its parsed body as an RxJava Single. The rating call sends the user and score as form fields
 * with the ISBN as a query parameter. The vote call sends whatever fields the caller places in the
 * map.
 */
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

public interface ReviewServices {

    @POST("/opac/api/v2/records/{recordId}/ratings")
    @FormUrlEncoded
    Single<RecordRate> postRecordRating(@Path("recordId") String recordId, @Field("userId") String userId, @Field("rate") int rate, @Query("isbn") String isbn);

    @POST("/opac/api/v2/records/{recordId}/comments/{commentID}/vote")
    @FormUrlEncoded
    Single<Comment> postVote(@Path("recordId") String recordId, @Path("commentID") String commentId, @FieldMap Map<String, String> fields);
}
