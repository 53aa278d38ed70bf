/*
 * Retrofit call fetching any given URL as an untyped RxJava Single.
 */
package velvitro.reader.library.model.network;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Single;

public interface DownloadResourcesServices {

    @GET
    Single<Object> download(@Url String url);
}
