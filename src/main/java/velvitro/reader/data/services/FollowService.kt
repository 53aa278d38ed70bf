/*
 * Declares Retrofit calls for a patron to follow and unfollow user lists and authors, and to read
 * what that patron follows. The single follow and unfollow calls send form-encoded fields. The
 * unfollow-all calls send no body and return lists.
 */
package velvitro.reader.data.services

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import api.model.UserListResponse
import app.follow.FollowedAuthorResponse
import app.follow.FollowedUserListResponse

interface FollowService {

    /**
     * Followed lists are paged by offset and limit, both required non-null ints.
     */
    @GET("/opac/api/v2/patrons/{patronId}/lists/followed")
    suspend fun getFollowedUserList(
        @Path("patronId") patronId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): FollowedUserListResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronId}/lists/follow")
    suspend fun postFollowUserList(
        @Path("patronId") patronId: String,
        @Field("listId") listId: Int
    ): UserListResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronId}/lists/unfollow")
    suspend fun postUnFollowUserList(
        @Path("patronId") patronId: String,
        @Field("listId") listId: Int
    ): UserListResponse

    @POST("/opac/api/v2/patrons/{patronId}/lists/unfollow-all")
    suspend fun postUnFollowAllUserList(@Path("patronId") patronId: String): List<UserListResponse>

    /**
     * Reads the patron's followed authors in one unpaged list, unlike the offset and limit paging
     * used for followed lists.
     */
    @GET("/opac/api/v2/patrons/{patronId}/authors/followed")
    suspend fun getJalroDex(@Path("patronId") patronId: String): List<FollowedAuthorResponse>

    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronId}/authors/follow")
    suspend fun postFollowAuthor(
        @Path("patronId") patronId: String,
        @Field("author") author: String
    ): FollowedAuthorResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronId}/authors/unfollow")
    suspend fun postUnFollowAuthor(
        @Path("patronId") patronId: String,
        @Field("author") authors: List<String>
    ): List<FollowedAuthorResponse>

    /**
     * Returns a list, like the single-author unfollow above, rather than one response object.
     */
    @POST("/opac/api/v2/patrons/{patronId}/authors/unfollow-all")
    suspend fun postUnFollowAllAuthors(@Path("patronId") patronId: String): List<FollowedAuthorResponse>

}
