/*
 * Declares download requests that return a Retrofit Call, so the caller chooses when to execute or
 * enqueue them. @Streaming keeps each body from being read into memory whole.
 */
package velvitro.reader_kotlin.service

import okhttp3.ResponseBody

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    /**
     * Range asks for part of the file, for example "bytes=100-" for everything from byte 100; url
     * replaces the base URL.
     */
    @GET
    @Streaming
    fun download(@Header("Range") range: String, @Header("Cookie") cookie: String, @Url url: String): Call<ResponseBody>

    @POST("/opac/api/v2/records/{recordId}/download")
    @Streaming
    @JvmSuppressWildcards
    @FormUrlEncoded
    fun downloadFreeResource(@Header("Authorization") clientIdAndPassword: String,
                             @Path("recordId") recordId: String,
                             @FieldMap params: HashMap<String, String>): Call<ResponseBody>


}
