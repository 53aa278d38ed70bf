package velvitro.reader_kotlin.data.server.picture

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import social.LibrarySession

/**
 * The account's profile photo (upload, replace by delete) through the app's PicturePatronsService
 * against the library server stand-in, the way PicturePatronUploader sends it: one multipart part
 * named "picture".
 */
class PicturePatronsServiceTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Gson reads the JSON answers. The RxJava adapter lets the upload's answer be read
     * synchronously with toBlocking().value().
     */
    private fun service(session: LibrarySession): PicturePatronsService =
        Retrofit.Builder().baseUrl(server.baseUrl).client(session.http)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(PicturePatronsService::class.java)

    private fun part(bytes: ByteArray) =
        MultipartBody.Part.createFormData("picture", "photo.png", bytes.toRequestBody("image/*".toMediaType()))

    @Test
    fun uploadedPhotoIsServedAtTheUrlAnsweredAndGoneOnceDeleted() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass")
        val service = service(ana)
        // Ten bytes that the upload accepts; they are compared byte for byte with what the
        // returned URL serves.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0)

        val result = service.postPatronUserPicture("1001", part(png)).toBlocking().value()
        // The served file is fetched with the session's client, and use closes the response once
        // the body is read.
        val served = ana.http.newCall(Request.Builder().url(result.url!!).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(png, served)

        service.deletePatronUserPicture("1001")
        // After the delete, the same URL answers 404.
        val code = ana.http.newCall(Request.Builder().url(result.url!!).build()).execute().use { it.code }
        assertEquals(404, code)
    }

    @Test
    fun aFileThatIsNoPictureIsRefused() {
        val service = service(LibrarySession(server, "ana", "ana-pass"))
        val error = runCatching {
            // The server's refusal surfaces from toBlocking().value() as the HttpException itself,
            // which runCatching captures for the status check.
            service.postPatronUserPicture("1001", part("not a picture".toByteArray())).toBlocking().value()
        }.exceptionOrNull()
        assertTrue(error is HttpException)
        assertEquals(415, (error as HttpException).code())
    }
}
