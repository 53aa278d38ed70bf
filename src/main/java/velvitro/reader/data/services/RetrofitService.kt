/*
 * Declares the Retrofit endpoints the reader calls on the library server: session configuration,
 * login and token refresh, checkouts and renewals, favorites, catalog search, record details,
 * invitations, badges, ranking, suggestions and logout. Retrofit builds each HTTP call from a
 * suspend method's annotations. Every path starts with a slash, so it resolves against the host
 * root of the base URL and drops any path the base URL carries. Methods that return Response let
 * the caller read the status of a failed call, while the others throw HttpException on any non-2xx
 * status. The checkout and renewal calls are declared twice, once with a token header and once
 * without.
 */
package velvitro.reader.data.services

import api.model.AuthToken
import api.model.CatalogResponse
import api.model.ClientLibraryEntity
import api.model.FavoriteResponse
import api.model.FooterResponse
import api.model.ForwardInvitationResponse
import api.model.GetBadgesResponse
import api.model.GetFavoritesResponse
import api.model.GetRankingResponse
import api.model.GetScoreDetailResponse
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
import api.model.SearchResultResponse
import api.model.SendInvitationResponse
import api.model.UserInfoResponse
import api.model.GenericExternalStatisticsRequest
import api.response.UserSession
import okhttp3.ResponseBody
import okhttp3.RequestBody
import com.google.gson.JsonObject
import yi.RecordResponse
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

interface RetrofitService {

    @GET
    suspend fun getCustomURL(
        @Url url: String,
        @Query("format") format: String,
        @Query("redirect") redirect: String,
        @Query("extractUrl") extractUrl: String
    ): JsonObject

    /**
     * Fetches the configuration with only a locale and decodes it into a UserSession.
     */
    @GET("/opac/api/v2/configuration")
    suspend fun getConfiguration(
        @Query("locale") locale: String
    ): UserSession

    /**
     * Same path and response as getConfiguration, with the patronId query added beside locale.
     */
    @GET("/opac/api/v2/configuration")
    suspend fun getConfigurationWithSessions(
        @Query("locale") locale: String, @Query("patronId") patronId: String
    ): UserSession

    /**
     * The RequestBody is sent exactly as the caller built it, content type included, so the caller
     * decides the format of the login payload.
     */
    @POST("/opac/api/v2/login")
    suspend fun loginOtkWithLibrary(@Body loginRequest: RequestBody): UserInfoResponse?

    @FormUrlEncoded
    @POST("/opac/api/v2/login/remote")
    suspend fun loginRemote(
        @Query("uid") uid: String,
        @Query("date") date: String,
        @Field("hash") hash: String,
        @Field("pw") pw: String
    ): UserInfoResponse

    /**
     * Retrofit skips null field values, so a null identifier leaves the form body without that
     * field.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login/forgot")
    suspend fun sendRecoverPass(@Field("identifier") identifier: String?): Response<Unit>?

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(
        @Field("patronId") patronId: String?,
        @Path("checkoutId") checkoutId: Int
    ): LoansRecordsResponse?

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(
        @Header("OAuth-Token") accessToken: String?,
        @Field("patronId") patronId: String?,
        @Path("checkoutId") checkoutId: Int
    ): LoansRecordsResponse?

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    suspend fun postReturnCheckout(
        @Path("checkoutId") checkoutId: Int, @Field("patronId") patronId: String?
    ): PostCheckoutLoanResponse

    /**
     * patronId travels here as a query parameter, whereas the renew and return calls send it as a
     * form field.
     */
    @GET("/opac/api/v2/checkouts/{checkoutId}")
    suspend fun getCheckoutById(
        @Path("checkoutId") checkoutId: String,
        @Query("patronId") patonId: String
    ): LoansRecordsResponse

    /**
     * Both the list and its elements are declared nullable, so callers must handle a null list as
     * well as null entries.
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    suspend fun getCheckoutLoans(@Path("userId") userId: String): List<LoansRecordsResponse?>?

    @GET("/opac/api/v2/patrons/{patronId}/paginated-favorites?showExperiences=true")
    suspend fun getFavorites(
        @Path("patronId") patronId: String,
        @Query("offset") offset: Int, @Query("limit") limit: Int
    ): GetFavoritesResponse

    /**
     * Sends DELETE to the whole favorites path with no resourceId. deleteFavoriteRecord targets
     * the same path and narrows it with resourceId, and a null resourceId there drops the query,
     * which yields this same request.
     */
    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteAllFavorites(
        @Path("patronId") patronId: String
    ): List<FavoriteResponse?>?

    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteFavoriteRecord(
        @Path("patronId") patronId: String, @Query("resourceId") resourceId: String?
    ): List<FavoriteResponse>

    /**
     * Same response shape as getCheckoutLoans, read from the patron's library path instead of the
     * checkouts path.
     */
    @GET("/opac/api/v2/patrons/{userId}/library")
    suspend fun getLibraryLoans(@Path("userId") userId: String): List<LoansRecordsResponse?>?

    @GET("/opac/api/v2/records")
    suspend fun getLearningExperiencesAssociated(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("showExperiences") showExperiences: Boolean,
        @Query("query") query: String
    ): List<RecordResponse>

    /**
     * Returns the raw Response, so the caller reads the status and the unparsed body itself; no
     * converter runs on a ResponseBody.
     */
    @GET("/opac/api/v2/login/bookclub")
    suspend fun getURLBookClub(@Query("patronId") patronId: String): Response<ResponseBody>

    /**
     * The static showExperiences=true in the path is kept and the queries follow it, e.g.
     * collections?showExperiences=true&patronId=7&locale=es.
     */
    @GET("/opac/api/v2/records/collections?showExperiences=true")
    suspend fun getCarrousel(
        @Query("patronId") patronId: String, @Query("locale") locale: String
    ): List<CatalogResponse?>?

    @GET("/opac/api/v2/records?showExperiences=true")
    suspend fun getSearchByFilter(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("order") order: String,
        @Query("facets") facets: String,
        @Query("lists") lists: Boolean,
        @Query("faceted") faceted: Boolean,
        @Query("patronId") value: String,
        @Query("excludeNonLeRecords") excludeNonLeRecords: Boolean,
        @Query("limitFacetValues") limitFacetValues: Int
    ): SearchResultResponse

    /**
     * The locale query selects the language of the returned footer entries.
     */
    @GET("/opac/api/v2/footer")
    suspend fun getFooter(@Query("locale") locale: String): List<FooterResponse>

    @GET("/opac/api/v2/invitations")
    suspend fun getInvitations(): List<InvitationResponse>

    /**
     * Shares its path with getInvitations and differs only in method; the GuestEmailsRequest is
     * serialized by the configured converter as the body.
     */
    @POST("/opac/api/v2/invitations")
    suspend fun sendInvitation(@Body guests: GuestEmailsRequest): SendInvitationResponse

    /**
     * This overload adds an oauthToken header. Retrofit omits a null header, so passing null sends
     * the same request as the overload below. The fields map becomes the form body, so {a=1, b=2}
     * encodes as a=1&b=2.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(
        @Header("oauthToken") oauthToken: String?,
        @Path("recordId") recordId: String,
        @FieldMap fields: HashMap<String, String>
    ): PostCheckoutLoanResponse

    /**
     * Same endpoint and form as the overload above, sent without any token header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(
        @Path("recordId") recordId: String, @FieldMap fields: HashMap<String, String>
    ): PostCheckoutLoanResponse

    /**
     * Checks out the single item rhid nested under the record's path; the header is handled as in
     * postCheckoutLoan.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(
        @Header("oauthToken") oauthToken: String?,
        @Path("recordId") recordId: String, @Path("rhid") rhid: String,
        @FieldMap fields: HashMap<String, String>
    ): PostCheckoutLoanResponse

    /**
     * Same item checkout without the oauthToken header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(
        @Path("recordId") recordId: String, @Path("rhid") rhid: String,
        @FieldMap fields: HashMap<String, String>
    ): PostCheckoutLoanResponse

    /**
     * Reads the record itself; its /info subpath is served by getRecordInfo and
     * getRecordMediaInfo.
     */
    @GET("/opac/api/v2/records/{recordId}")
    suspend fun getRecordBook(@Path("recordId") recordId: String): RecordBookResponse

    /**
     * Each options entry becomes one query parameter, so {format=x} appends ?format=x, and an
     * empty map adds none.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordInfo(
        @Path("recordId") recordId: String, @QueryMap options: HashMap<String, String>
    ): RecordInfoResponse

    /**
     * Same path as getRecordInfo with fixed format and rssRhId queries, but decoded as a nullable
     * list instead of one RecordInfoResponse.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordMediaInfo(
        @Path("recordId") recordId: String, @Query("format") format: String, @Query("rssRhId") rssRhId: String
    ): List<RecordMediaInfoResponse?>?

    @GET("/opac/api/v2/records/{recordId}/items")
    suspend fun getRssItems(
        @Path("recordId") recordId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): RecordsRssResponse?

    @GET("/opac/api/v2/patrons/{userId}/badges")
    suspend fun getBadges(@Path("userId") userId: String): List<GetBadgesResponse>

    /**
     * bookClubId is sent as the client query parameter, as the other declaration of this endpoint
     * (reader_kotlin RetrofitService.getBookClubToken) sends it.
     */
    @GET("/opac/api/v2/auth/token/{userId}")
    suspend fun getBookClubToken(
        @Path("userId") userId: String, @Query("client") bookClubId: String
    ): String?

    @GET("/opac/api/v2/patrons/{userId}/scoreDetail")
    suspend fun getScoreDetail(
        @Path("userId") userId: String,
        @Query("month") month: String
    ): GetScoreDetailResponse

    @GET("/opac/api/v2/patrons/{patronId}/ranking")
    suspend fun getRanking(@Path("patronId") patronId: String): GetRankingResponse

    /**
     * Reads the patron's suggestions; deletePurchaseSuggestion removes one of them by its numeric
     * id under the same path.
     */
    @GET("/opac/api/v2/patrons/{userId}/suggestions")
    suspend fun getMelleRix(@Path("userId") userId: String): List<PurchaseSuggestionResponse>

    @DELETE("/opac/api/v2/patrons/{userId}/suggestions/{id}")
    suspend fun deletePurchaseSuggestion(
        @Path("userId") userId: String, @Path("id") id: Int
    ): PurchaseSuggestionResponse

    /**
     * This path is not under /opac; because of its leading slash it resolves at the host root of
     * the base URL this service is built with.
     */
    @GET("/ClientId/byApp")
    suspend fun getClientLibrariesFilter(@Query("app") app: String): List<ClientLibraryEntity?>?

    @GET("/opac/api/v2/invitations/forward/{invitationId}")
    suspend fun forwardInvitation(@Path("invitationId") invitationId: Int): ForwardInvitationResponse

    /**
     * basicAuth is sent verbatim as the Authorization header, so the caller must supply the whole
     * value, scheme included; a null value omits the header. grant_type is the only form field.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/token")
    suspend fun refreshToken(
        @Header("Authorization") basicAuth: String?,
        @Field("grant_type") grantType: String
    ): AuthToken

    /**
     * Sends the statistics request as the body and decodes the response as a bare Boolean.
     */
    @POST("/opac/api/v2/records/statistics/generic")
    suspend fun postExternalLink(@Body request: GenericExternalStatisticsRequest): Boolean

    /**
     * userId and accessToken are sent in the X-Username and X-Forwarded-For headers, and either is
     * left out when null, as are null type and client queries.
     */
    @POST("/opac/api/v2/login/external")
    suspend fun postExternalLogin(
        @Header("X-Username") userId: String?,
        @Header("X-Forwarded-For") accessToken: String?,
        @Query("type") type: String?,
        @Query("client") client: String?,
        @Body body: JsonObject?
    ): UserInfoResponse

    /**
     * Both client and refresh_token travel in the query string, with the JsonObject sent as the
     * body.
     */
    @POST("/opac/api/v2/login/external/refresh")
    suspend fun postRefreshExternalToken(
        @Query("client") client: String?,
        @Query("refresh_token") refreshToken: String?,
        @Body body: JsonObject?
    ): RefreshTokenResponse

    /**
     * The Unit? result carries no data, so the caller only learns whether the call succeeded or
     * threw.
     */
    @GET("/opac/api/v2/code/validate")
    suspend fun notifyValidateCode(@Query("code") code: String?): Unit?

    @PUT("/opac/api/v2/patrons/{patronId}")
    suspend fun putDeleteAccount(
        @Path("patronId") patronId: String?,
        @Body body: JsonObject?
    ): UserInfoResponse?

    @GET("/opac/api/v2/login/external")
    suspend fun getExternalLoginUrl(
        @Query("type") typePublicParam: String?,
        @Query("callback") callback: String?,
        @Query("client") client: String?
    ): Response<ResponseBody>

    /**
     * Logout with no parameters; the overload below sends the tokens explicitly.
     */
    @GET("/opac/api/v2/logout")
    suspend fun logout(): Response<ResponseBody>

    /**
     * Kotlin callers that omit client send client=app, and both tokens go in the query string.
     */
    @GET("/opac/api/v2/logout")
    suspend fun logout(
        @Query("access_token") accessToken: String,
        @Query("refresh_token") refreshToken: String,
        @Query("client") client: String = "app"
    ): Response<ResponseBody>

}
