package velvitro.reader.session

import android.content.Context
import api.model.RefreshTokenResponse
import api.model.UserInfoResponse
import api.model.toUserSession
import app.auth.AuthToken
import app.util.RelativeDateUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import errors.KrsErrorResponse
import es.velvitro.digcomp.R
import gx.b0_2
import gx.c0_2
import gx.d0_2
import gx.s_2
import gx.w_2
import gx.x_2
import kc.e_2
import app.crashreport.Logger
import network.ApiClientProvider
import app.network4.NetworkUtils
import network.UserAgent
import velvitro.reader.main.model.network.response.SessionResponse
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.main.DeactivateUserIntent
import org.json.JSONException
import org.json.b_2
import app.preferences.PreferencesManager
import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

class SessionInterceptor(private val context: Context) : w_2 {
    private var responseError: Boolean = false
    private var loginRequest: b0_2? = null
    private var refreshing: Boolean = false
    private val jsonMediaType: x_2? = x_2.b("application/json; charset=utf-8")
    private val cookieStore: Lazy<NetworkUtils> = qz.a_2.g(NetworkUtils::class.java)
    private val session: Lazy<PreferencesManager> = qz.a_2.g(PreferencesManager::class.java)
    private val clientProvider: ApiClientProvider = qz.a_2.c(ApiClientProvider::class.java) as ApiClientProvider
    private val tokenLock = ReentrantLock()
    private val apiVersion = "7"
    private val appBuild = "5.4.6(54600)"
    private var sessionValid = true

    @Throws(IOException::class)
    override fun intercept(chain: w_2.a_2): d0_2 {
        val req = chain.request()
        responseError = false
        Logger.logRequest(req)
        val builder = req.i()
        try {
            if (!chain.request().k().toString().contains("/token")) {
                addAuthHeaders(chain, builder, null)
            }
            var response = chain.a(builder.b())
            Logger.logRestResponse(response)
            if (response.g() != 307 && response.g() != 301) {
                if (response.g() == 401) {
                    try {
                        val res = response.E().c().a()!!.string()
                        if (res.contains("KRS") || isLoginRetryable(chain)) throw IOException(res)
                    } catch (ignored: IllegalStateException) {}
                    if (isOpacApiRequest(chain) && sessionValid && !isLoginRetryable(chain)) {
                        refreshing = false
                        response = refreshClientToken(chain, response)!!
                    }
                } else if (!response.A() && !isLoginEndpoint(chain.request())) {
                    StringBuilder().append(response.g()).append(" -> ").append(chain.request().k())
                    responseError = true
                    Logger.recordException(Throwable("${response.g()} -> ${response.P().h()} : ${response.P().k()}"))
                    throw ResponseException(response)
                }
                val url = chain.request().k().toString()
                val method = chain.request().h()
                // A deleted registration invalidates the stored login request
                if (url.contains("/registrations") && method.contains("DELETE")) loginRequest = null
                Logger.log(SessionInterceptor::class.java.name, "${response.g()} -> ${chain.request().h()} : ${URLDecoder.decode(chain.request().k().toString(), "UTF-8")}")
                return processResponse(response)
            } else {
                // Follow the redirect with a fresh client call
                val newUrl = response.v("Location")
                val builderUrl = chain.request().i()
                builderUrl.k(newUrl!!)
                return FirebasePerfOkHttpClient.execute(clientProvider.client().c().a(builderUrl.b()))
            }
        } catch (e: Exception) {
            Logger.log(SessionInterceptor::class.java.name, "Exception -> ${chain.request().h()} : ${URLDecoder.decode(chain.request().k().toString(), "UTF-8")}")
            StringBuilder().append(req.k()).append(" -> ").append(e.localizedMessage)
            if (e is ResponseException || e is KRSResponseException) throw e
            else if (isLoginRetryable(chain)) throw e
            else if (e.localizedMessage != null && e.message != null) throw ResponseException(e.localizedMessage, e.message)
            else throw e
        }
    }


    private fun isLoginEndpoint(request: b0_2) = request.k().toString().contains("/opac/api/v2/login")
        || request.k().toString().contains("/opac/api/v2/login/sso")
        || request.k().toString().contains("/opac/api/v2/login/oauth")

    private fun isOpacApiRequest(chain: w_2.a_2) = chain.request().k().toString().contains("/opac/api/v2")
    private fun isQuanerelRequest(chain: w_2.a_2) =  chain.request().k().toString().contains("findawayworld")

    private fun isLoginRetryable(chain: w_2.a_2?) =  chain != null && chain.request().k().toString().contains("/opac/api/v2/login") && VelvitroApp.isLoginInProgress()

    private fun isSsoOauth(): Boolean {
        val sso = session.value.clientLibrary.sso
        return sso != null && sso.type.contains("OAUTH")
    }
    private fun isConfigurationRequest(request: b0_2) = request.k().toString().contains("/opac/api/v2/configuration")
    private fun isTokenExpired() = session.value.rsAppServiceToken.isEmpty() || session.value.appServiceExpiredDate < System.currentTimeMillis() || session.value.rsAppServiceToken.length < 40

    private fun isTokenStale() = session.value.otkTokenExpiredDate < System.currentTimeMillis()
    private fun isBaseUrlRequest(chain: w_2.a_2) = chain.request().k().toString().contains(context.getString(R.string.BASE_URL))

    private fun deactivateUser(
        context: Context,
        loginError: DeactivateUserIntent.LoginError?,
        showDialog: Boolean
    ) {
        if (context.resources.getBoolean(R.bool.kickUserOutSession)) {
            if (loginError == null) DeactivateUserIntent(context).launch() else DeactivateUserIntent(context, loginError, showDialog).launch()
        }
    }

    private fun hasOAuthToken(chain: w_2.a_2) = chain.request().d("OAuth-Token") != null

    @Throws(IOException::class)
    private fun refreshOAuthToken(refreshToken: String, request: b0_2) {
        Logger.log("RequestRefreshToken", "Request")

        val url = "${request.k().s()}://${request.k().i()}/opac/api/v2/login/external/refresh?client=app&refresh_token=$refreshToken"
        val builder = b0_2.a_2()
        builder.k(url)
        builder.d("Cookie", cookieStore.value.cookieHeader())
        builder.d("Authorization", "Bearer ${session.value.otkToken}")
        builder.d("api-version", apiVersion)
        builder.d("app-build", appBuild)
        val body = b_2().toString()
        val requestBody = c0_2.h(body, null)
        builder.g(requestBody)
        val reqBuilder = builder.b()
        val result = FirebasePerfOkHttpClient.execute(clientProvider.client().c().a(reqBuilder))

        if (result.A()) {
            val response = result.a()!!.string()
            Logger.log("RequestRefreshToken", "Success")
            val refresh = e_2().h(response, RefreshTokenResponse::class.java)
            if (refresh.refreshToken.isEmpty()) {
                Logger.log("RequestRefreshToken", "Refresh NULL")
                session.value.saveRefreshToken(null)
                deactivateUser(context, DeactivateUserIntent.LoginError.KRS_3, false)
                throw ResponseException(context.getString(R.string.KB_LOGIN_ERROR_KRS3), "")
            } else {
                session.value.saveRefreshToken(refresh)
            }
        } else {
            val error = result.a()!!.string()
            Logger.log("RequestRefreshToken", "Error -> $error")
            if(result.g() == 400 || error.contains("KRS")) {
                session.value.saveRefreshToken(null)
                if (error.contains("KRS")) {
                    val parsedError = e_2().h(error, KrsErrorResponse::class.java)
                    val exception = KRSResponseException(parsedError)
                    val code = parsedError.code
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
    private fun addAuthHeaders(chain: w_2.a_2, builder: b0_2.a_2, response: d0_2?) {
        builder.d("Content-Type", "application/json")
        builder.d("User-Agent", UserAgent.build(context))
        builder.d("api-version", apiVersion)
        builder.d("app-build", appBuild)

        if(!isBaseUrlRequest(chain) && cookieStore.value.cookieHeader().isNotEmpty()) {
            if(!isLoginEndpoint(chain.request()) && !isConfigurationRequest(chain.request())) {
                builder.d("Cookie", cookieStore.value.cookieHeader())
            }
        }
        if (isQuanerelRequest(chain) && session.value.quanerelApiKey.isNotEmpty()) {
            builder.d("Api-Key", session.value.quanerelApiKey)
        }
        if (isOpacApiRequest(chain)) {
            if (isLoginEndpoint(chain.request())) {
                loginRequest = chain.request()
            }
            // A logged-in user without a valid client token gets a new one first
            if (session.value.userId.isNotEmpty() && (session.value.otkToken.isEmpty() || isTokenStale())) {
                refreshing = false
                refreshClientToken(chain, response)?.close()
            }
            builder.d("Authorization", "Bearer ${session.value.otkToken}")
        }
        if (isBaseUrlRequest(chain)) {
            if (isTokenExpired()) {
                loginWithPassword()
            }
            builder.d("Api-Token", session.value.rsAppServiceToken)
        }
        // External OAuth token, refreshed when expired
        if(hasOAuthToken(chain)) {
            val refresh = session.value.refreshToken
            if (refresh == null) {
                val error = KrsErrorResponse()
                error.code = "KRS-3"
                throw KRSResponseException(error)
            } else if (session.value.refreshTokenExpiredDate < System.currentTimeMillis()) {
                Logger.log("RequestRefreshToken", "Expired -> ${session.value.refreshTokenExpiredDate}")
                refreshOAuthToken(refresh.refreshToken, chain.request())
            }
            builder.d("OAuth-Token", session.value.refreshToken!!.accessToken)
        }
    }

    @Throws(IOException::class)
    private fun loginWithPassword() {
        val url = context.getString(R.string.BASE_URL) + "auth/v3"
        val builderUrl = b0_2.a_2()
        builderUrl.k(url)
        builderUrl.d("User-Agent", UserAgent.build(context))
        val jsonObject = b_2()
        try {
            jsonObject
                .put("libraryId", session.value.clientId2)
                .put("userId", session.value.userId)
                .put("password", String(session.value.getSecretChars()))
        } catch (ignored: JSONException) {
            // Ignored
        }
        val body = jsonObject.toString()
        val requestBody = c0_2.h(body, jsonMediaType)
        builderUrl.g(requestBody)
        val req = builderUrl.b()
        val response = FirebasePerfOkHttpClient.execute(clientProvider.client().c().a(req))
        if (response.g() == 200) {
            val result = response.a()!!.string()
            val obj = e_2().h(result, SessionResponse::class.java)
            val token = obj.token
            session.value.rsAppServiceToken = token
            session.value.appServiceExpiredDate = obj.expirationTime
        }
    }

    @Throws(IOException::class)
    private fun refreshClientToken(chain: w_2.a_2, response: d0_2?): d0_2? {
        tokenLock.lock()
        try {
            if (!refreshing) {
                val authTokenUrl = baseUrlOf(chain.request()) + "/opac/api/v2/token"
                val tokenRequestBody: s_2 = s_2.a_2().a("grant_type", "client_credentials").c()
                val tokenRequestBuilder = b0_2.a_2()
                tokenRequestBuilder.k(authTokenUrl)
                tokenRequestBuilder.d("Authorization", session.value.secretKeyD)
                tokenRequestBuilder.d("Content-Type", "application/x-www-form-urlencoded")
                tokenRequestBuilder.d("api-version", apiVersion)
                tokenRequestBuilder.d("app-build", appBuild)
                val tokenReqBuilder = tokenRequestBuilder.g(tokenRequestBody).b()
                Logger.logRequest(tokenReqBuilder)
                val refresh = FirebasePerfOkHttpClient.execute(clientProvider.client().c().a(tokenReqBuilder))
                Logger.logRestResponse(refresh)
                StringBuilder().append(refresh.g()).append(" -> GET : ").append("/opac/api/v2/token")
                if (refresh.g() == 200) {
                    try {
                        val resultRefresh: String? = refresh.a()?.string()
                        Logger.log("Token Update", if (resultRefresh == null) "empty" else "received")
                        val tokenObject = e_2().h(resultRefresh, AuthToken::class.java)
                        refresh.close()
                        session.value.otkToken = tokenObject.token
                        session.value.otkTokenExpiredDate = System.currentTimeMillis() + (tokenObject.expiresIn * 1000)
                        if(isSsoOauth() && session.value.refreshToken != null) {
                            val oAuthLogin = loginWithOauth(response, chain)
                            if(oAuthLogin) {
                                return intercept(chain)
                            }
                        } else {
                            if (loginRequest != null) {
                                // Replay the stored login request with the new token
                                val loginRequestBuilder = loginRequest!!.i()
                                Logger.log("Token Update builder", (loginRequestBuilder != null).toString())
                                addAuthHeaders(chain, loginRequestBuilder!!, response)
                                val myReq = chain.a(loginRequestBuilder.b())
                                Logger.logRestResponse(myReq)
                                StringBuilder().append(myReq.g()).append(" -> POST :/opac/api/v2/login")
                                if (!myReq.A()) {
                                    handleLoginFailure(myReq, response)
                                    myReq.close()
                                } else {
                                    val resp = processResponse(myReq)
                                    resp.close()
                                    return intercept(chain)
                                }
                            } else if (!VelvitroApp.isLoginInProgress() && !(isSsoOauth() && session.value.refreshToken == null) && session.value.userId.isNotEmpty()) {
                                handleLoginFailure(refresh, response)
                            } else {
                                refreshing = true
                                return intercept(chain)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("LoginError Token ${refresh.g()} -> ${refresh.P().k()} Message: ", e.localizedMessage)
                        handleLoginFailure(refresh, response)
                    }
                } else {
                    handleLoginFailure(refresh, response)
                }
            } else {
                refreshing = true
                val builder = chain.request().i()
                addAuthHeaders(chain, builder, response)
                val req = builder.b()
                return chain.a(req)
            }
        } finally {
            refreshing = true
            tokenLock.unlock()
        }
        return response
    }

    @Throws(IOException::class)
    private fun loginWithOauth(response: d0_2?, chain: w_2.a_2): Boolean {
        val loginUrl = baseUrlOf(chain.request()) + "/opac/api/v2/login/external?type=OAUTH2&client=" + if(context.getString(R.string.customClientId).isEmpty()) { "app" } else { "and" }
        val loginBuilder = b0_2.a_2()
        loginBuilder.k(loginUrl)
        loginBuilder.d("Authorization", "Bearer ${session.value.otkToken}")
        val jsonObject = b_2()
        try {
            jsonObject.put("refresh", session.value.refreshToken?.refreshToken)
        } catch (ex: JSONException) {
            Logger.log("loginWithOauth JSONException ${ex.message}", ex.localizedMessage)
        }
        val body = c0_2.h(jsonObject.toString(), jsonMediaType)
        val req = loginBuilder.g(body).b()
        val resp = FirebasePerfOkHttpClient.execute(clientProvider.client().c().a(req))

        return if (resp.g() == 200) {
            val result = resp.a()!!.string()
            val obj = e_2().h(result, UserInfoResponse::class.java)
            session.value.saveRefreshToken(obj.toUserSession())
            processResponse(resp).close()
            true
        } else {
            session.value.saveRefreshToken(null)
            session.value.userId = ""
            Logger.log("loginWithOauth finished ${resp.g()} - ${resp.C()}", resp.P().k().toString())
            handleLoginFailure(resp, response)
            false
        }
    }

    @Throws(IOException::class)
    private fun handleLoginFailure(response: d0_2?, previousResp: d0_2?) {
        try {
            StringBuilder().append(response?.g()).append(" - ").append(response?.a()?.string()).append(" -> POST :/opac/api/v2/login")
            loginRequest = null
            sessionValid = false
            previousResp?.close()
            response?.close()
            if(!VelvitroApp.isLoginInProgress()) deactivateUser(context, DeactivateUserIntent.parseError(response?.a()?.string()), true)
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
    private fun processResponse(response: d0_2): d0_2 {
        val cacheState = response.v("x-cache")
        if (cacheState != null && response.A() && cacheState.lowercase(Locale.getDefault()).contains("error")) {
            throw IOException(response.v("x-cache"))
        }
        val date = response.v("date")
        if (date != null) syncServerTime(date)
        if (isLoginEndpoint(response.P()) || isConfigurationRequest(response.P())) {
            if (response.A()) {
                // Store the session cookies set by login or configuration
                val domain = response.P().k().i()
                if (response.y("Set-Cookie").isEmpty()) cookieStore.value.clear()
                for (header in response.y("Set-Cookie")) cookieStore.value.add(domain, header)
                cookieStore.value.add(domain, "cookiesPanelInfoClosed")
                cookieStore.value.save()
            }
        } else if (response.P().k().toString().contains("/opac/api/v2/logout")) {
            loginRequest = null
            session.value.otkToken = ""
            cookieStore.value.clear()
        }
        sessionValid = true
        return response
    }

    private fun syncServerTime(dateHeader: String) {
        if (dateHeader.isNotEmpty()) RelativeDateUtils.updateTimeSpan(Date().time)
    }

    private fun baseUrlOf(request: b0_2): String = "${request.k().s()}://${request.k().i()}"
}
