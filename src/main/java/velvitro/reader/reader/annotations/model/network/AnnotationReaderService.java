/*
 * Retrofit interface for annotation endpoints: listing a user's annotations for one resource in a
 * library, creating an annotation, and deleting or replacing one by id. Each path parameter fills
 * the matching placeholder in the URL, and the request body is the given UserAnnotation. Every
 * call returns an RxJava Single that emits the decoded response or an error.
 */
package velvitro.reader.reader.annotations.model.network;

import annotations2.UserAnnotation;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Single;

public interface AnnotationReaderService {

    @GET("api/v3/libraries/{libraryId}/users/{userId}/book/{resourceId}/annotations")
    Single<List<UserAnnotation>> getAnnotations(
            @Path("libraryId") String libraryId,
            @Path("userId") String userId,
            @Path("resourceId") String resourceId);

    @POST("api/v3/annotations")
    Single<UserAnnotation> postAnnotation(
            @Body UserAnnotation annotation);

    @DELETE("api/v3/annotations/{annotationId}")
    Single<String> deleteAnnotation(
            @Path("annotationId") String id);

    @PUT("api/v3/annotations/{annotationId}")
    Single<UserAnnotation> putAnnotation(
            @Path("annotationId") String id,
            @Body UserAnnotation annotation);
}
