/*
 * Follows and unfollows an author as marta (patron 1003) through FollowService, on a new server
 * for each test. getJalroDex returns the authors the patron follows.
 */
package social

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import velvitro.reader.data.services.FollowService

/** Followed authors through the app's follow service. */
class FollowedAuthorsTest {

    private lateinit var server: LibraryServer
    private lateinit var marta: FollowService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        marta = LibrarySession(server, "marta", "marta-pass").service()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun anAuthorOfTheCatalogueIsFollowedUntilUnfollowed() = runBlocking {
        // The author is in the catalogue, and the answer carries both the author and the patron
        // id.
        val followed = marta.postFollowAuthor("1003", "Clara Núñez")
        assertEquals("Clara Núñez", followed.author)
        assertEquals("1003", followed.patronsId)
        assertEquals(listOf("Clara Núñez"), marta.getJalroDex("1003").map { it.author })

        try {
            // An author the library does not hold is refused with 404, which arrives as an
            // HttpException.
            marta.postFollowAuthor("1003", "Nadie Conocido")
            fail("an author the library does not hold was followed")
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }

        // Unfollowing takes a list of names and returns the authors removed, after which the
        // followed list is empty.
        assertEquals(listOf("Clara Núñez"), marta.postUnFollowAuthor("1003", listOf("Clara Núñez")).map { it.author })
        assertTrue(marta.getJalroDex("1003").isEmpty())
    }
}
