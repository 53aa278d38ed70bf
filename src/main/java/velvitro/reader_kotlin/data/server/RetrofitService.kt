/*
 * Declares the server's HTTP calls as a Retrofit interface that Retrofit implements at runtime,
 * one request per method. Every path begins with "/", so it is resolved from the host root of the
 * base URL and any path inside the base URL is dropped. Suspend methods that return a model decode
 * the body and throw on a non-2xx status. Methods returning Response hand back status, headers and
 * body without throwing on an HTTP error. Several endpoints come as overloads that differ by an
 * auth header or one extra field, and the caller picks the request by choosing the overload.
 */
package velvitro.reader_kotlin.data.server

import api.model.AuthToken
import api.model.ClientLibraryEntity
import api.model.ForwardInvitationResponse
import api.model.FavoriteResponse
import api.model.GetBadgesResponse
import api.model.GetFavoritesResponse
import api.model.GetRankingResponse
import api.model.GetScoreDetailResponse
import api.model.GenericExternalStatisticsRequest
import api.model.GuestEmailsRequest
import api.model.InvitationResponse
import api.model.LoansRecordsResponse
import api.model.PostCheckoutLoanResponse
import api.model.PurchaseSuggestionResponse
import api.model.RecordBookResponse
import api.model.RecordInfoResponse
import api.model.RecordMediaInfoResponse
import api.model.RecordsRssResponse
import api.model.RefreshTokenResponse
import api.model.SendInvitationResponse
import api.model.UserInfoResponse
import api.response.UserSession

import okhttp3.ResponseBody

import java.util.HashMap

import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Interface declaring the different calls to the http service.
 */

interface RetrofitService {

    /**
     * Returns the raw Response rather than a decoded model, so the caller reads status, headers
     * and body itself and an HTTP error status does not throw here.
     */
    @GET("/opac/api/v2/login/external")
    suspend fun getExternalLoginUrl(@Query("type") type: String, @Query("callback") callback: String,
                                    @Query("client") clientId: String): Response<ResponseBody>

    /**
     * The JsonObject is sent as the request body, while type and client stay in the query string.
     */
    @POST("/opac/api/v2/login/external")
    suspend fun postExternalLogin(@Query("type") type: String, @Query("client") clientId: String, @Body body: JsonObject): UserInfoResponse

    @POST("/opac/api/v2/login/external/refresh")
    suspend fun postRefreshExternalToken(@Query("client") clientId: String, @Query("refresh_token") oldRefreshToken:String,
                                         @Body body: JsonObject) : RefreshTokenResponse

    /**
     * Both logout overloads hit the same path; this one sends no query parameters, and the other
     * passes both tokens and the client id.
     */
    @GET("/opac/api/v2/logout")
    suspend fun logout():Response<ResponseBody>

    @GET("/opac/api/v2/logout")
    suspend fun logout(@Query("access_token") accessToken: String, @Query("refresh_token") refreshToken: String,
                       @Query("client") clientId: String): Response<ResponseBody>

    @GET("/opac/api/v2/records/{recordId}")
    suspend fun getRecordBook(@Path("recordId") recordId: String): RecordBookResponse

    @GET("/opac/api/v2/patrons/{userId}/library")
    suspend fun getLoansRecord(@Path("userId") userId: String): List<LoansRecordsResponse>

    /**
     * These entries are sent as query parameters because of QueryMap, not as HTTP headers.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordInfo(@Path("recordId") recordId: String,
                              @QueryMap queryParams: HashMap<String, String>): RecordInfoResponse

    /**
     * Same path as getRecordInfo, but with fixed format and rssRhId query parameters, and the
     * result is decoded as a JSON list rather than a single object.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordMediaInfo(@Path("recordId") recordId: String, @Query("format") format: String,
                                   @Query("rssRhId") rssRhId: String): List<RecordMediaInfoResponse>

    @GET("/opac/api/v2/patrons/{patronId}/ranking")
    suspend fun getRanking(@Path("patronId") patronId: String): GetRankingResponse

    @GET("/opac/api/v2/login/bookclub")
    suspend fun getURLBookClub(@Query("patronId") patronId: String): Response<ResponseBody>

    /**
     * clientId is sent as the client query parameter, as in the other calls that take it.
     */
    @GET("/opac/api/v2/auth/token/{userId}")
    suspend fun getBookClubToken(@Path("userId") userId: String, @Query("client") clientId: String): String

    @GET("/opac/api/v2/patrons/{userId}/scoreDetail")
    suspend fun getScoreDetail(@Path("userId") patronId: String, @Query("month") month: String): GetScoreDetailResponse

    @GET
    suspend fun getHTMLFiles(@Url url: String, @Query("format") format: String,
                             @Query("redirect") redirect: String, @Query("extractUrl") extractUrl: String): JsonObject

    @GET("/opac/api/v2/patrons/{userId}/badges")
    suspend fun getBadges(@Path("userId") patronId: String): List<GetBadgesResponse>

    /**
     * Entries of typeFieldParams are form-encoded into the body; this overload adds the oauthToken
     * header, and the overload at the same path below leaves it out.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(@Header("oauthToken") oauthToken: String, @Path("recordId") recordId: String,
                                 @FieldMap typeFieldParams: HashMap<String, String>): PostCheckoutLoanResponse

    /**
     * Targets one item of the record, with rhid filling the second path segment; the header and
     * field map are handled as in postCheckoutLoan.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(@Header("oauthToken") oauthToken: String, @Path("recordId") recordId: String,
                                 @Path("rhid") rhid: String, @FieldMap typeFieldParams: HashMap<String, String>): PostCheckoutLoanResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(@Path("recordId") recordId: String,
                                 @FieldMap typeFieldParams: HashMap<String, String>): PostCheckoutLoanResponse


    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(@Path("recordId") recordId: String,
                                 @Path("rhid") rhid: String, @FieldMap typeFieldParams: HashMap<String, String>): PostCheckoutLoanResponse




    /**
     * The three login calls post to the same path and differ only in the extra form field: none,
     * an integer userType, or a library id.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    suspend fun loginOtk(@Field("userId") userId: String, @Field("password") password: String): UserInfoResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    suspend fun loginOtkWithUserType(@Field("userId") userId: String, @Field("password") password: String, @Field("userType") userType: Int): UserInfoResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    suspend fun loginOtkWithLibrary(@Field("userId") userId: String, @Field("password") password: String, @Field("library") libraryId: String): UserInfoResponse


    /**
     * checkoutId goes into the path and patronId into the form body; the overload below sends the
     * same request without the OAuth-Token header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(@Header("OAuth-Token") oauthToken: String, @Field("patronId") userId: String,
                          @Path("checkoutId") checkoutId: Int): LoansRecordsResponse

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(@Field("patronId") userId: String, @Path("checkoutId") checkoutId: Int): LoansRecordsResponse

    /**
     * Response<Unit> keeps only the status, so a rejected request comes back as an unsuccessful
     * Response rather than an exception.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login/forgot")
    suspend fun sendRecoverPass(@Field("identifier") identifier: String): Response<Unit>

    /**
     * uid and date go in the query string; hash and pw go in the form body, out of the URL.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login/remote")
    suspend fun loginRemote(@Query("uid") uid: String, @Query("date") date: String, @Field("hash") hash: String, @Field("pw") pw: String): UserInfoResponse

    /**
     * Only the locale is sent here; getConfigurationWithSessions adds patronId, and both decode
     * into UserSession.
     */
    @GET("/opac/api/v2/configuration")
    suspend fun getConfiguration(@Query("locale") locale: String): UserSession
    @GET("/opac/api/v2/configuration")
    suspend fun getConfigurationWithSessions(@Query("locale") locale: String, @Query("patronId") patronId: String): UserSession

    /**
     * Unlike the other calls, this path has no /opac/api/v2 prefix.
     */
    @GET("/ClientId/byApp")
    suspend fun getClientLibrariesFilter(@Query("app") app: String): List<ClientLibraryEntity>

    /**
     * The JsonObject body goes out with a PUT to the patron's own path, and the reply is decoded
     * as UserInfoResponse.
     */
    @PUT("/opac/api/v2/patrons/{patronId}")
    suspend fun putDeleteAccount(@Path("patronId") patronId: String, @Body body: JsonObject): UserInfoResponse

    @POST("/opac/api/v2/records/statistics/generic")
    suspend fun postExternalLink(@Body body: GenericExternalStatisticsRequest): Boolean

    @GET("/opac/api/v2/invitations")
    suspend fun getInvitations(): List<InvitationResponse>

    @POST("/opac/api/v2/invitations")
    suspend fun sendInvitation(@Body body: GuestEmailsRequest): SendInvitationResponse

    @GET("/opac/api/v2/invitations/forward/{invitationId}")
    suspend fun forwardInvitation(@Path("invitationId") invitationId: Int): ForwardInvitationResponse

    /**
     * Favorites are fetched in pages chosen by offset and limit, in the same way getRssItems pages
     * a record's items.
     */
    @GET("/opac/api/v2/patrons/{patronId}/paginated-favorites")
    suspend fun getFavorites(@Path("patronId") patronId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): GetFavoritesResponse

    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteAllFavorites(@Path("patronId") patronId: String): List<FavoriteResponse>

    /**
     * Same DELETE path as deleteAllFavorites; only the resourceId query parameter sets this call
     * apart, and both decode a list of FavoriteResponse.
     */
    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteFavoriteRecord(@Path("patronId") patronId: String, @Query("resourceId") resourceId: String): List<FavoriteResponse>

    @GET("/opac/api/v2/records/{recordId}/items")
    suspend fun getRssItems(@Path("recordId") recordId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): RecordsRssResponse

    /**
     * clientIdAndPassword is sent as the whole Authorization header value, so the caller must
     * build it complete; grant_type goes in the form body.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/token")
    suspend fun refreshToken(@Header("Authorization") clientIdAndPassword: String, @Field("grant_type") grantType: String): AuthToken

    /**
     * The checkout is picked by checkoutId in the path, with patronId in the form body, as in
     * postCheckOutRenew.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    suspend fun postReturnCheckout(@Path("checkoutId") checkoutId: Int, @Field("patronId") userId: String): PostCheckoutLoanResponse

    /**
     * Reads the list from the same suggestions path that deletePurchaseSuggestion extends with an
     * id.
     */
    @GET("/opac/api/v2/patrons/{userId}/suggestions")
    suspend fun getMelleRix(@Path("userId") userId: String): List<PurchaseSuggestionResponse>

    @DELETE("/opac/api/v2/patrons/{userId}/suggestions/{id}")
    suspend fun deletePurchaseSuggestion(@Path("userId") userId: String, @Path("id") id: Int): PurchaseSuggestionResponse

    /**
     * With no return type the response body is discarded, but a non-successful status still
     * throws.
     */
    @GET("/opac/api/v2/code/validate")
    suspend fun notifyValidateCode(@Query("code") code: String)
}
