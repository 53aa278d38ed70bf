/*
 * Adds headers and credentials to each request passing through this OkHttp interceptor, chosen by
 * URL, and then checks the reply, renewing tokens and re-sending requests when needed. intercept
 * calls addAuthHeaders, which may first fetch a client token (refreshClientToken), renew a
 * password-based Api-Token (loginWithPassword) or refresh an external OAuth token
 * (refreshOAuthToken). Replies that are not redirects pass through processResponse, which stores
 * or clears cookies. A 401 from the opac API leads to refreshClientToken, which holds tokenLock
 * while it gets a new client token, logs in again by OAuth or by replaying loginRequest, and
 * re-enters intercept. The fields refreshing, sessionValid and loginRequest carry state between
 * calls, and handleLoginFailure resets them before it throws.
 */
package velvitro.reader.session

import android.content.Context
import api.model.RefreshTokenResponse
import api.model.UserInfoResponse
import api.model.toUserSession
import app.auth.AuthToken
import app.util.RelativeDateUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import krs.KrsErrorResponse
import es.velvitro.digcomp.R
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import app.crashreport.Logger
import app.network4.ApiClientProvider
import app.network4.NetworkUtils
import app.network4.UserAgent
import velvitro.reader.main.model.network.response.SessionResponse
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.main.DeactivateUserIntent
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import app.preferences.PreferencesManager
import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

class SessionInterceptor(private val context: Context) : Interceptor {
    /**
     * Set to true just before a ResponseException is thrown for an unsuccessful reply, and reset
     * at the start of every intercept.
     */
    private var responseError: Boolean = false
    /**
     * Most recent login request seen by addAuthHeaders, which refreshClientToken replays after
     * getting a new client token. Registration DELETEs, logout and handleLoginFailure set it to
     * null.
     */
    private var loginRequest: Request? = null
    /**
     * When false, refreshClientToken fetches a new client token. When true, it only re-sends the
     * request with the current headers. The finally block in refreshClientToken sets it to true on
     * every exit.
     */
    private var refreshing: Boolean = false
    private val jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Resolved through Koin on first use of value, not when the interceptor is built.
     */
    private val cookieStore: Lazy<NetworkUtils> = KoinJavaComponent.inject(NetworkUtils::class.java)
    private val session: Lazy<PreferencesManager> = KoinJavaComponent.inject(PreferencesManager::class.java)
    /**
     * Resolved when the interceptor is built. Each outgoing side call below builds a new client
     * from it.
     */
    private val clientProvider: ApiClientProvider = KoinJavaComponent.get(ApiClientProvider::class.java)
    /**
     * Serialises client-token refreshes. It is reentrant, so a nested intercept on the same thread
     * can take it again while refreshClientToken already holds it.
     */
    private val tokenLock = ReentrantLock()
    private val apiVersion = "7"
    private val appBuild = "5.4.6(54600)"
    /**
     * Set to false by handleLoginFailure and back to true by processResponse. While it is false, a
     * 401 returns no retry and is handled like any other reply.
     */
    private var sessionValid = true

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        responseError = false
        Logger.logRequest(req)
        val builder = req.newBuilder()
        try {
            // Requests to the token endpoint get no auth headers, so fetching a token never starts
            // another token fetch.
            if (!chain.request().url.toString().contains("/token")) {
                addAuthHeaders(chain, builder, null)
            }
            var response = chain.proceed(builder.build())
            Logger.logRestResponse(response)
            // Only 301 and 307 count as redirects. Every other code, including 302, goes through
            // the checks below.
            if (response.code != 307 && response.code != 301) {
                if (response.code == 401) {
                    try {
                        // peekBody copies the body, so the reply can still be read later.
                        val res = response.peekBody(Long.MAX_VALUE).string()
                        // A 401 body containing "KRS", or a 401 during a login in progress, is
                        // thrown as an IOException carrying the body. The outer catch then decides
                        // how to rethrow it.
                        if (res.contains("KRS") || isLoginRetryable(chain)) throw IOException(res)
                    } catch (ignored: IllegalStateException) {}
                    // Refreshes only for opac API calls, only while the session has not failed,
                    // and never in the middle of a login.
                    if (isOpacApiRequest(chain) && sessionValid && !isLoginRetryable(chain)) {
                        refreshing = false
                        response = refreshClientToken(chain, response)!!
                    }
                } else if (!response.isSuccessful && !isLoginEndpoint(chain.request())) {
                    StringBuilder().append(response.code).append(" -> ").append(chain.request().url)
                    responseError = true
                    Logger.recordException(Throwable("${response.code} -> ${response.request.method} : ${response.request.url}"))
                    throw ResponseException(response)
                }
                val url = chain.request().url.toString()
                val method = chain.request().method
                // A deleted registration invalidates the stored login request
                if (url.contains("/registrations") && method.contains("DELETE")) loginRequest = null
                Logger.log(SessionInterceptor::class.java.name, "${response.code} -> ${chain.request().method} : ${URLDecoder.decode(chain.request().url.toString(), "UTF-8")}")
                // processResponse may still throw an IOException when the x-cache header reports
                // an error.
                return processResponse(response)
            } else {
                // Follow the redirect with a fresh client call
                val newUrl = response.header("Location")
                // The redirect is built from the original request, so the headers added by
                // addAuthHeaders are not carried over to the new URL.
                val builderUrl = chain.request().newBuilder()
                builderUrl.url(newUrl!!)
                return FirebasePerfOkHttpClient.execute(clientProvider.buildClient().build().newCall(builderUrl.build()))
            }
        } catch (e: Exception) {
            // Exceptions are rethrown in three ways. Response and KRS exceptions pass through
            // unchanged, login-in-progress failures keep their original type, and any other
            // exception that has a message is wrapped in a ResponseException.
            Logger.log(SessionInterceptor::class.java.name, "Exception -> ${chain.request().method} : ${URLDecoder.decode(chain.request().url.toString(), "UTF-8")}")
            StringBuilder().append(req.url).append(" -> ").append(e.localizedMessage)
            if (e is ResponseException || e is KRSResponseException) throw e
            else if (isLoginRetryable(chain)) throw e
            else if (e.localizedMessage != null && e.message != null) throw ResponseException(e.localizedMessage, e.message)
            else throw e
        }
    }


    /**
     * Uses substring matching, so any URL containing /opac/api/v2/login counts, whatever follows
     * it.
     */
    private fun isLoginEndpoint(request: Request) = request.url.toString().contains("/opac/api/v2/login")
        || request.url.toString().contains("/opac/api/v2/login/sso")
        || request.url.toString().contains("/opac/api/v2/login/oauth")

    private fun isOpacApiRequest(chain: Interceptor.Chain) = chain.request().url.toString().contains("/opac/api/v2")
    private fun isQuanerelRequest(chain: Interceptor.Chain) =  chain.request().url.toString().contains("findawayworld")

    /**
     * True only when the app reports a login in progress and the URL is under /opac/api/v2/login.
     * A null chain gives false.
     */
    private fun isLoginRetryable(chain: Interceptor.Chain?) =  chain != null && chain.request().url.toString().contains("/opac/api/v2/login") && VelvitroApp.isLoginInProgress()

    private fun isSsoOauth(): Boolean {
        val sso = session.value.clientLibrary.sso
        return sso != null && sso.type.contains("OAUTH")
    }
    private fun isConfigurationRequest(request: Request) = request.url.toString().contains("/opac/api/v2/configuration")
    /**
     * Treated as expired when the token is empty, past its stored expiry, or shorter than 40
     * characters. A 39-character token with a future date still counts as expired.
     */
    private fun isTokenExpired() = session.value.rsAppServiceToken.isEmpty() || session.value.rsAppServiceExpiredDate < System.currentTimeMillis() || session.value.rsAppServiceToken.length < 40

    /**
     * Compares the clock with the expiry that refreshClientToken stores after each successful
     * token fetch.
     */
    private fun isTokenStale() = session.value.otkTokenExpiredDate < System.currentTimeMillis()
    private fun isBaseUrlRequest(chain: Interceptor.Chain) = chain.request().url.toString().contains(context.getString(R.string.BASE_URL))

    private fun deactivateUser(
        context: Context,
        loginError: DeactivateUserIntent.LoginError?,
        showDialog: Boolean
    ) {
        // Does nothing unless the kickUserOutSession resource is true. With no error, the intent
        // is launched without error details or dialog flag.
        if (context.resources.getBoolean(R.bool.kickUserOutSession)) {
            if (loginError == null) DeactivateUserIntent(context).launch() else DeactivateUserIntent(context, loginError, showDialog).launch()
        }
    }

    /**
     * Looks only at the incoming request. addAuthHeaders then replaces the value with the stored
     * access token.
     */
    private fun hasOAuthToken(chain: Interceptor.Chain) = chain.request().header("OAuth-Token") != null

    @Throws(IOException::class)
    private fun refreshOAuthToken(refreshToken: String, request: Request) {
        Logger.log("RequestRefreshToken", "Request")

        val url = "${request.url.scheme}://${request.url.host}/opac/api/v2/login/external/refresh?client=app&refresh_token=$refreshToken"
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Cookie", cookieStore.value.getCookie())
        builder.header("Authorization", "Bearer ${session.value.otkToken}")
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)
        val body = JSONObject().toString()
        // A null media type sends the body without a Content-Type.
        val requestBody = body.toRequestBody(null)
        builder.post(requestBody)
        val reqBuilder = builder.build()
        val result = FirebasePerfOkHttpClient.execute(clientProvider.buildClient().build().newCall(reqBuilder))

        if (result.isSuccessful) {
            val response = result.body!!.string()
            Logger.log("RequestRefreshToken", "Success")
            val refresh = Gson().fromJson(response, RefreshTokenResponse::class.java)
            if (refresh.refreshToken.isEmpty()) {
                Logger.log("RequestRefreshToken", "Refresh NULL")
                session.value.storeRefreshToken(null)
                deactivateUser(context, DeactivateUserIntent.LoginError.KRS_3, false)
                throw ResponseException(context.getString(R.string.KB_LOGIN_ERROR_KRS3), "")
            } else {
                session.value.storeRefreshToken(refresh)
            }
        } else {
            val error = result.body!!.string()
            Logger.log("RequestRefreshToken", "Error -> $error")
            // A 400 or a KRS body ends the stored OAuth session and deactivates the user. Any
            // other error throws a ResponseException whose two messages are both the body.
            if(result.code == 400 || error.contains("KRS")) {
                session.value.storeRefreshToken(null)
                if (error.contains("KRS")) {
                    val parsedError = Gson().fromJson(error, KrsErrorResponse::class.java)
                    val exception = KRSResponseException(parsedError)
                    val code = parsedError.code
                    // Codes outside KRS-1 to KRS-5 give null, so deactivateUser launches its plain
                    // intent.
                    val loginError = when(code) {
                        "KRS-1" -> DeactivateUserIntent.LoginError.KRS_1
                        "KRS-2" -> DeactivateUserIntent.LoginError.KRS_2
                        "KRS-3" -> DeactivateUserIntent.LoginError.KRS_3
                        "KRS-4" -> DeactivateUserIntent.LoginError.KRS_4
                        "KRS-5" -> DeactivateUserIntent.LoginError.KRS_5
                        else -> null
                    }
                    deactivateUser(context, loginError, false)
                    throw exception
                } else {
                    deactivateUser(context, null, false)
                    throw IOException()
                }
            } else {
                throw ResponseException(error, error)
            }
        }
    }

    @Throws(IOException::class)
    private fun addAuthHeaders(chain: Interceptor.Chain, builder: Request.Builder, response: Response?) {
        builder.header("Content-Type", "application/json")
        builder.header("User-Agent", UserAgent.buildUserAgent(context))
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)

        // Cookies go only to hosts other than BASE_URL. Login and configuration calls are left out
        // because processResponse stores the cookies those replies set.
        if(!isBaseUrlRequest(chain) && cookieStore.value.getCookie().isNotEmpty()) {
            if(!isLoginEndpoint(chain.request()) && !isConfigurationRequest(chain.request())) {
                builder.header("Cookie", cookieStore.value.getCookie())
            }
        }
        if (isQuanerelRequest(chain) && session.value.quanerelApiKey.isNotEmpty()) {
            builder.header("Api-Key", session.value.quanerelApiKey)
        }
        if (isOpacApiRequest(chain)) {
            if (isLoginEndpoint(chain.request())) {
                // Kept so that refreshClientToken can replay this login after a later token
                // refresh.
                loginRequest = chain.request()
            }
            // A logged-in user, or a log-in from the sign-in screen, without a valid client token gets a new one first
            if ((session.value.userId.isNotEmpty() || isLoginRetryable(chain)) && (session.value.otkToken.isEmpty() || isTokenStale())) {
                // Resetting the flag forces a real token fetch. Any reply returned, including one
                // from a nested intercept, is closed, and only the stored otkToken is used
                // afterwards.
                refreshing = false
                refreshClientToken(chain, response)?.close()
            }
            builder.header("Authorization", "Bearer ${session.value.otkToken}")
        }
        if (isBaseUrlRequest(chain)) {
            if (isTokenExpired()) {
                // loginWithPassword writes the token only on a 200. After any other reply, the old
                // Api-Token is still sent.
                loginWithPassword()
            }
            builder.header("Api-Token", session.value.rsAppServiceToken)
        }
        // External OAuth token, refreshed when expired
        if(hasOAuthToken(chain)) {
            val refresh = session.value.getRefreshToken()
            // Without stored refresh data the request is never sent, and the error reports code
            // KRS-3.
            if (refresh == null) {
                val error = KrsErrorResponse()
                error.code = "KRS-3"
                throw KRSResponseException(error)
            } else if (session.value.refreshTokenExpiredDate < System.currentTimeMillis()) {
                Logger.log("RequestRefreshToken", "Expired -> ${session.value.refreshTokenExpiredDate}")
                refreshOAuthToken(refresh.refreshToken, chain.request())
            }
            // Read again after the possible refresh so the new access token is sent.
            builder.header("OAuth-Token", session.value.getRefreshToken()!!.accessToken)
        }
    }

    @Throws(IOException::class)
    private fun loginWithPassword() {
        val url = context.getString(R.string.BASE_URL) + "auth/v3"
        val builderUrl = Request.Builder()
        builderUrl.url(url)
        builderUrl.header("User-Agent", UserAgent.buildUserAgent(context))
        val jsonObject = JSONObject()
        try {
            jsonObject
                .put("libraryId", session.value.clientId2)
                .put("userId", session.value.userId)
                .put("password", session.value.activateUserPassword)
        } catch (ignored: JSONException) {
            // Ignored
        }
        val body = jsonObject.toString()
        val requestBody = body.toRequestBody(jsonMediaType)
        builderUrl.post(requestBody)
        val req = builderUrl.build()
        val response = FirebasePerfOkHttpClient.execute(clientProvider.buildClient().build().newCall(req))
        if (response.code == 200) {
            val result = response.body!!.string()
            val obj = Gson().fromJson(result, SessionResponse::class.java)
            val token = obj.token
            session.value.rsAppServiceToken = token
            session.value.rsAppServiceExpiredDate = obj.expirationTime
        }
    }

    @Throws(IOException::class)
    private fun refreshClientToken(chain: Interceptor.Chain, response: Response?): Response? {
        tokenLock.lock()
        try {
            if (!refreshing) {
                val authTokenUrl = baseUrlOf(chain.request()) + "/opac/api/v2/token"
                val tokenRequestBody: FormBody = FormBody.Builder().add("grant_type", "client_credentials").build()
                val tokenRequestBuilder = Request.Builder()
                tokenRequestBuilder.url(authTokenUrl)
                // The stored secretKey is sent as the Authorization value exactly as stored.
                tokenRequestBuilder.header("Authorization", session.value.secretKey)
                tokenRequestBuilder.header("Content-Type", "application/x-www-form-urlencoded")
                tokenRequestBuilder.header("api-version", apiVersion)
                tokenRequestBuilder.header("app-build", appBuild)
                val tokenReqBuilder = tokenRequestBuilder.post(tokenRequestBody).build()
                Logger.logRequest(tokenReqBuilder)
                val refresh = FirebasePerfOkHttpClient.execute(clientProvider.buildClient().build().newCall(tokenReqBuilder))
                Logger.logRestResponse(refresh)
                StringBuilder().append(refresh.code).append(" -> GET : ").append("/opac/api/v2/token")
                if (refresh.code == 200) {
                    try {
                        val resultRefresh: String? = refresh.body?.string()
                        Logger.log("Token Update", if (resultRefresh == null) "empty" else "received")
                        val tokenObject = Gson().fromJson(resultRefresh, AuthToken::class.java)
                        refresh.close()
                        session.value.otkToken = tokenObject.token
                        // expiresIn is in seconds. For example, with expiresIn 3600 at time T, the
                        // expiry becomes T + 3,600,000 ms.
                        session.value.otkTokenExpiredDate = System.currentTimeMillis() + (tokenObject.expiresIn * 1000)
                        // When called from addAuthHeaders for a login request, only the new token
                        // was needed, and null tells the caller there is nothing to close.
                        if (response == null && isLoginEndpoint(chain.request())) return null
                        // An SSO OAuth library with a stored refresh token logs in again by OAuth,
                        // then re-sends the original request through intercept.
                        if(isSsoOauth() && session.value.getRefreshToken() != null) {
                            val oAuthLogin = loginWithOauth(response, chain)
                            if(oAuthLogin) {
                                return intercept(chain)
                            }
                        } else {
                            if (loginRequest != null) {
                                // Replay the stored login request with the new token
                                val loginRequestBuilder = loginRequest!!.newBuilder()
                                Logger.log("Token Update builder", (loginRequestBuilder != null).toString())
                                addAuthHeaders(chain, loginRequestBuilder!!, response)
                                val myReq = chain.proceed(loginRequestBuilder.build())
                                Logger.logRestResponse(myReq)
                                StringBuilder().append(myReq.code).append(" -> POST :/opac/api/v2/login")
                                // handleLoginFailure always throws, closing myReq and the earlier
                                // reply on the way.
                                if (!myReq.isSuccessful) {
                                    handleLoginFailure(myReq, response)
                                    myReq.close()
                                } else {
                                    // Run through processResponse so the login's cookies are
                                    // stored before the original request is retried.
                                    val resp = processResponse(myReq)
                                    resp.close()
                                    return intercept(chain)
                                }
                            } else if (!VelvitroApp.isLoginInProgress() && !(isSsoOauth() && session.value.getRefreshToken() == null) && session.value.userId.isNotEmpty()) {
                                handleLoginFailure(refresh, response)
                            } else {
                                refreshing = true
                                return intercept(chain)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("LoginError Token ${refresh.code} -> ${refresh.request.url} Message: ", e.localizedMessage)
                        handleLoginFailure(refresh, response)
                    }
                } else {
                    handleLoginFailure(refresh, response)
                }
            } else {
                refreshing = true
                // In re-send mode, the request is proceeded once with freshly added headers and no
                // token fetch.
                val builder = chain.request().newBuilder()
                addAuthHeaders(chain, builder, response)
                val req = builder.build()
                return chain.proceed(req)
            }
        } finally {
            // Runs on every exit, so a nested call made right after this one re-sends instead of
            // fetching another token.
            refreshing = true
            tokenLock.unlock()
        }
        return response
    }

    @Throws(IOException::class)
    private fun loginWithOauth(response: Response?, chain: Interceptor.Chain): Boolean {
        val loginUrl = baseUrlOf(chain.request()) + "/opac/api/v2/login/external?type=OAUTH2&client=" + if(context.getString(R.string.customClientId).isEmpty()) { "app" } else { "and" }
        val loginBuilder = Request.Builder()
        loginBuilder.url(loginUrl)
        loginBuilder.header("Authorization", "Bearer ${session.value.otkToken}")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("refresh", session.value.getRefreshToken()?.refreshToken)
        } catch (ex: JSONException) {
            Logger.log("loginWithOauth JSONException ${ex.message}", ex.localizedMessage)
        }
        val body = jsonObject.toString().toRequestBody(jsonMediaType)
        val req = loginBuilder.post(body).build()
        val resp = FirebasePerfOkHttpClient.execute(clientProvider.buildClient().build().newCall(req))

        return if (resp.code == 200) {
            val result = resp.body!!.string()
            val userInfo = Gson().fromJson(result, UserInfoResponse::class.java)
            session.value.storeRefreshToken(userInfo.toUserSession())
            // The body was already read above. processResponse uses only headers, storing the
            // login cookies, and the reply is then closed.
            processResponse(resp).close()
            true
        } else {
            // Failure drops both the OAuth session and userId before handleLoginFailure throws.
            session.value.storeRefreshToken(null)
            session.value.userId = ""
            Logger.log("loginWithOauth finished ${resp.code} - ${resp.message}", resp.request.url.toString())
            handleLoginFailure(resp, response)
            false
        }
    }

    @Throws(IOException::class)
    private fun handleLoginFailure(response: Response?, previousResp: Response?) {
        try {
            val errorBody = runCatching { response?.peekBody(Long.MAX_VALUE)?.string() }.getOrNull()
            StringBuilder().append(response?.code).append(" - ").append(errorBody).append(" -> POST :/opac/api/v2/login")
            loginRequest = null
            // With sessionValid false, later 401s skip the refresh until a reply passes through
            // processResponse again.
            sessionValid = false
            previousResp?.close()
            // The deactivation dialog is shown only when no login is in progress.
            if(!VelvitroApp.isLoginInProgress()) deactivateUser(context, DeactivateUserIntent.parseError(errorBody), true)
            throw ResponseException(response)
        } catch (e: Exception) {
            loginRequest = null
            sessionValid = false
            previousResp?.close()
            response?.close()
            if (e is ResponseException) {
                throw e
            } else {
                throw IOException()
            }
        }
    }

    @Throws(IOException::class)
    private fun processResponse(response: Response): Response {
        val cacheState = response.header("x-cache")
        // A successful reply whose x-cache header contains "error", in any case, is turned into an
        // IOException carrying that header value.
        if (cacheState != null && response.isSuccessful && cacheState.lowercase(Locale.getDefault()).contains("error")) {
            throw IOException(response.header("x-cache"))
        }
        val date = response.header("date")
        if (date != null) syncServerTime(date)
        if (isLoginEndpoint(response.request) || isConfigurationRequest(response.request)) {
            if (response.isSuccessful) {
                // Store the session cookies set by login or configuration
                val domain = response.request.url.host
                // A successful login or configuration reply with no Set-Cookie wipes the stored
                // cookies. Otherwise each cookie is stored for the host, along with the
                // cookiesPanelInfoClosed entry, and then flushed.
                if (response.headers("Set-Cookie").isEmpty()) cookieStore.value.clearCookies()
                for (header in response.headers("Set-Cookie")) cookieStore.value.setCookies(domain, header)
                cookieStore.value.setCookies(domain, "cookiesPanelInfoClosed")
                cookieStore.value.flushCookies()
            }
        } else if (response.request.url.toString().contains("/opac/api/v2/logout")) {
            // Logout clears the replay request, the client token and the cookies. An empty
            // otkToken makes addAuthHeaders fetch a new one on the next opac call while a user id
            // is stored.
            loginRequest = null
            session.value.otkToken = ""
            cookieStore.value.clearCookies()
        }
        // Any reply that reaches this point marks the session valid again.
        sessionValid = true
        return response
    }

    private fun syncServerTime(dateHeader: String) {
        // Only the presence of the header is checked. The device clock's current time is passed
        // on, and the header's value is not parsed.
        if (dateHeader.isNotEmpty()) RelativeDateUtils.updateTimeSpan(Date().time)
    }

    private fun baseUrlOf(request: Request): String = "${request.url.scheme}://${request.url.host}:${request.url.port}"
}
