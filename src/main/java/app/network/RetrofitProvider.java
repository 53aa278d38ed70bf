/*
 * Builds Retrofit instances for the library server from a lazily created singleton. Each
 * buildRetrofit call makes a fresh OkHttpClient from the injected ApiClientProvider builder,
 * adding timeouts, a logging interceptor and the session interceptor. It falls back to a
 * configured library URL when the given URL is not a network URL. Responses pass through
 * JsonConverterFactory before the lenient Gson converter, and calls are scheduled by RxJava 1 on a
 * new thread.
 */
package app.network;

import android.content.Context;

import app.network4.ApiClientProvider;

import velvitro.reader.session.SessionInterceptor;

import app.preferences.PreferencesManager;

import util.AppUtils;

import es.velvitro.digcomp.R;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.Lazy;
import rx.schedulers.Schedulers;
import org.koin.java.KoinJavaComponent;
import okhttp3.logging.HttpLoggingInterceptor;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class RetrofitProvider {
    /**
     * Applied to the connect, write and read timeouts alike, so each phase may take up to 10
     * seconds on its own.
     */
    private static final Long timeoutMillis = 10000L;
    private final Lazy<SessionInterceptor> apiService;
    private final Lazy<PreferencesManager> configService;
    private static RetrofitProvider instance;

    private RetrofitProvider() {
        this.apiService = KoinJavaComponent.inject(SessionInterceptor.class);
        this.configService = KoinJavaComponent.inject(PreferencesManager.class);
        this.buildHttpClient();
    }

    private OkHttpClient buildHttpClient() {

        final var loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor sits in the chain but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        final var apiClientProvider = (ApiClientProvider) KoinJavaComponent.get(ApiClientProvider.class);
        final var builder = apiClientProvider.buildClient();

        final var timeout = timeoutMillis;
        return builder
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(apiService.getValue())
                .followSslRedirects(true)
                .followRedirects(true)
                .build();
    }

    private String defaultBaseUrl() {
        final Lazy<Context> contextService = KoinJavaComponent.inject(Context.class);

        // A non-empty libraryUrl string resource takes priority; the URL from preferences is used
        // only when the resource is empty.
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
        final var gson = new GsonBuilder().setLenient().addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Matches by simple name, so any class called SimpleDateFormat is skipped during
                // deserialization, whatever its package.
                return clazz.getSimpleName().equals("SimpleDateFormat");
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldInfo) {
                return false;
            }
        }).create();

        // Any value that isNetworkUrl rejects is replaced, so getDefaultRetrofit can still end up
        // using the resource URL.
        final String serverUrl = !AppUtils.isNetworkUrl(baseUrl) ? defaultBaseUrl() : baseUrl;
        return new Retrofit
                .Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.newThread()))
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(buildHttpClient())
                .build();
    }

    public Retrofit getDefaultRetrofit() {
        return buildRetrofit(configService.getValue().getLibraryUrl());
    }
}
