/*
 * Seeds library 1's configuration with two groups before anyone signs in, then checks that
 * getUserGroups splits them, for each patron, into groups the patron belongs to and groups the
 * patron owns.
 */
package social

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import velvitro.reader.data.services.UserGroupsService

/** User groups through the app's user groups service: the ones a patron belongs to, and owns. */
class UserGroupsTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
        // g1 is owned by 1002 with members 1001 and 1003, and g2 is owned by 1001 with member
        // 1002. The parsed JSON is cast to JsonArray, so a JSON value that is not an array would
        // throw here.
        server.state.library("1").configuration.add("userGroups", JsonParser.parseString("""[
            {"groupId": "g1", "ownerId": "1002", "name": "Club de lectura", "color": "#336699", "creationDate": 0,
             "memberIdentifiers": ["1001", "1003"], "filters": [{"type": "format", "values": ["EPUB"]}], "autoUpdate": true},
            {"groupId": "g2", "ownerId": "1001", "name": "Poesía", "color": "#993366", "creationDate": 0,
             "memberIdentifiers": ["1002"], "filters": [], "autoUpdate": false}
        ]""") as JsonArray)
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun aPatronSeesTheGroupsHeBelongsToAndThoseHeOwns() = runBlocking {
        // Ana is 1001: a member of g1 and the owner of g2.
        val ana = LibrarySession(server, "ana", "ana-pass").service<UserGroupsService>().getUserGroups("1001")
        assertEquals(listOf("g1"), ana.listMembers.map { it.groupId })
        // The filters of g1 come through with their values.
        assertEquals(listOf("EPUB"), ana.listMembers[0].filters[0].values)
        assertEquals(listOf("g2"), ana.listOwner.map { it.groupId })

        // Marta is 1003: a member of g1 only, and owner of none.
        val marta = LibrarySession(server, "marta", "marta-pass").service<UserGroupsService>().getUserGroups("1003")
        assertEquals(listOf("g1"), marta.listMembers.map { it.groupId })
        assertTrue(marta.listOwner.isEmpty())
    }
}
