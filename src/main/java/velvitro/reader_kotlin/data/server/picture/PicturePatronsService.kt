package velvitro.reader_kotlin.data.server.picture

import api.model.PictureUploadResult

import okhttp3.MultipartBody

import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

import rx.Single

interface PicturePatronsService {

    @DELETE("/opac/api/v2/patrons/{userId}/picture")
    suspend fun deletePatronUserPicture(@Path("userId") userId: String): Unit

    /**
     * Unlike deletePatronUserPicture this is not suspend; it returns a Single value and the caller
     * decides when the upload runs.
     */
    @Multipart
    @POST("/opac/api/v2/patrons/{userId}/picture")
    @JvmSuppressWildcards
    fun postPatronUserPicture(@Path("userId") userId: String, @Part file: MultipartBody.Part): Single<PictureUploadResult>
}
