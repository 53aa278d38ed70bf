package app.network;

import android.content.Context;

import app.client.ApiClientProvider;

import velvitro.reader.session.SessionInterceptor;

import app.preferences.PreferencesManager;

import util.AppUtils;

import es.velvitro.digcomp.R;

import gx.z_2;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.helpers.g_2;

/**
 * Singleton that builds Retrofit instances sharing a 10-second timeout and the session
 * interceptor.
 */
public class RetrofitProvider {
    private static final Long timeoutMillis = 10000L;
    private final g_2<SessionInterceptor> apiService;
    private final g_2<PreferencesManager> configService;
    private static RetrofitProvider instance;

    private RetrofitProvider() {
        this.apiService = qz.a_2.e(SessionInterceptor.class);
        this.configService = qz.a_2.e(PreferencesManager.class);
        this.buildHttpClient();
    }

    /**
     * Each call builds a new HTTP client; logging is set to NONE.
     */
    private z_2 buildHttpClient() {

        final var loggingInterceptor = new xx.a_2();
        loggingInterceptor.d(xx.a_2.a_3.NONE);

        final var apiClientProvider = (ApiClientProvider) qz.a_2.a(ApiClientProvider.class);
        final var builder = apiClientProvider.newClientBuilder();

        final var timeout = timeoutMillis;
        return builder
                .e(timeout, TimeUnit.MILLISECONDS)
                .U(timeout, TimeUnit.MILLISECONDS)
                .S(timeout, TimeUnit.MILLISECONDS)
                .a(loggingInterceptor)
                .a(apiService.getValue())
                .l(true)
                .k(true)
                .c();
    }

    private String defaultBaseUrl() {
        final g_2<Context> contextService = qz.a_2.e(Context.class);

        // A non-empty libraryUrl resource wins over the stored preference URL.
        if (contextService.getValue().getString(R.string.libraryUrl).equals("")) {
            return configService.getValue().getLibraryUrl();
        } else {
            return contextService.getValue().getString(R.string.libraryUrl);
        }
    }

    public static RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    public Retrofit buildRetrofit(String baseUrl) {
        // Excludes SimpleDateFormat-typed values from Gson handling; no field is skipped.
        final var gson = new kc.f_2().i().a(new kc.a_2() {
            @Override
            public boolean a(Class<?> clazz) {
                return clazz.getSimpleName().equals("SimpleDateFormat");
            }

            @Override
            public boolean b(kc.b_2 fieldInfo) {
                return false;
            }
        }).c();

        // Falls back to the default base URL whenever the given one is not a network URL.
        final String serverUrl = !AppUtils.isNetworkUrl(baseUrl) ? defaultBaseUrl() : baseUrl;
        return new Retrofit
                .Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(w00.a_2.d()))
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(buildHttpClient())
                .build();
    }

    public Retrofit getDefaultRetrofit() {
        return buildRetrofit(configService.getValue().getLibraryUrl());
    }
}
