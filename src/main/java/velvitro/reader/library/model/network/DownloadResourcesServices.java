package velvitro.reader.library.model.network;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.i_2;

public interface DownloadResourcesServices {

    /**
     * The URL passed is used as given, so it may point to any host, not only the configured base
     * URL.
     */
    @GET
    i_2<Object> download(@Url String url);
}
