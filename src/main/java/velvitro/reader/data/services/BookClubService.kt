/*
 * Declares Retrofit calls for book-club data: the patron's configuration, login URLs for a section
 * or a club, and the patron's experiences carousel. The three login calls share one endpoint and
 * return raw responses, so callers read the status and body themselves.
 */
package velvitro.reader.data.services

import bookclub.BookClubItem
import bookclub.BookClubConfigurationResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BookClubService {

    @GET("/opac/api/v2/ole-configuration")
    suspend fun getConfigurationBookClub(@Query("patronId") patronId: String): BookClubConfigurationResponse

    @GET("/opac/api/v2/login/bookclub")
    suspend fun getSectionUrl(
        @Query("section") section: String,
        @Query("patronId") patronId: String
    ): Response<ResponseBody>

    @GET("/opac/api/v2/login/bookclub")
    suspend fun getBookClubUrl(
        @Query("patronId") patronId: String,
        @Query("clubId") clubId: String?
    ): Response<ResponseBody>

    @GET("/opac/api/v2/login/bookclub")
    suspend fun getBookClubUrl(
        @Query("patronId") patronId: String
    ): Response<ResponseBody>

    @GET("/opac/api/v2/patrons/{patronID}/experiences")
    suspend fun getBookClubCarousel(@Path("patronID") patronID: String): List<BookClubItem>

}
