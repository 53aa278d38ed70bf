package velvitro.reader.utils.network.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    /**
     * Streams a remote resource.
     *
     * @param cookie the cookie of the session
     * @param urlFile the url of the file
     * @return the file as a stream
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Header("Cookie") String cookie, @Url String urlFile);
}
