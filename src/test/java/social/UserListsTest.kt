/*
 * Tests user lists with two patrons on one server: ana (1001) owns the lists, and marta (1003)
 * tries to change them and follows them. The tests cover creating, renaming and filling a list,
 * ownership checks on each write, private lists hidden from others, follower counts, and paging of
 * followed lists by follow date. Refusals are checked through refused(), which expects an
 * HttpException with a given code.
 */
package social

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import velvitro.reader.data.services.FollowService
import velvitro.reader.data.services.UserListsService

/** Own and followed user lists through the app's lists and follow services. */
class UserListsTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: UserListsService
    private lateinit var marta: UserListsService
    private lateinit var martaFollows: FollowService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass").service()
        // Both of marta's services are built on one session, so they share its login cookie and
        // bearer.
        LibrarySession(server, "marta", "marta-pass").let {
            marta = it.service()
            martaFollows = it.service()
        }
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Only the name and the privacy change between tests; the other fields stay the same.
     */
    private fun fields(name: String, private: Boolean) = hashMapOf<String, Any>(
        "listName" to name, "listDescription" to "", "privateList" to private, "selectedCoverIdx" to 0
    )

    /**
     * fail() throws an AssertionError, which the catch does not take, so an accepted call fails
     * the test, and a refusal with the wrong code fails on the assertion.
     */
    private suspend fun refused(code: Int, call: suspend () -> Any?) {
        try {
            call()
            fail("the call was accepted")
        } catch (e: HttpException) {
            assertEquals(code, e.code())
        }
    }

    @Test
    fun ownerCreatesEditsAndFillsAList() = runBlocking {
        val list = ana.postUserList("1001", fields("Verano", private = false))
        // A record is added by resourceId, and the answer names both the record and the list.
        val added = ana.postRecordToList("1001", list.id, hashMapOf("resourceId" to "101"))
        assertEquals("101", added.recordId)
        assertEquals(list.id, added.listId)

        val renamed = ana.putUserList("1001", list.id, fields("Verano 2026", private = false))
        assertEquals("Verano 2026", renamed.name)
        assertEquals(listOf("101"), ana.getList(list.id).items!!.map { it.recordId })
        // Page 0 with size 10 returns ana's only list.
        assertEquals(listOf(list.id), ana.getUserLists("1001", 0, 10).map { it.id })

        // The record id goes in as the number 101 here, though it was added as the string "101".
        ana.deleteRecordFromList("1001", list.id, 101)
        assertTrue(ana.getList(list.id).items!!.isEmpty())
        // A second delete of the same record gives 404.
        refused(404) { ana.deleteRecordFromList("1001", list.id, 101) }
    }

    @Test
    fun onlyTheOwnerEditsAList() = runBlocking {
        val list = ana.postUserList("1001", fields("Verano", private = false))
        // Marta asks as herself, and as Ana.
        refused(403) { marta.putUserList("1003", list.id, fields("Mía", private = false)) }
        // Passing ana's id is refused too, so the server checks the signed-in patron rather than
        // the id in the path.
        refused(403) { marta.putUserList("1001", list.id, fields("Mía", private = false)) }
        refused(403) { marta.postRecordToList("1001", list.id, hashMapOf("resourceId" to "101")) }
        // Adding records and deleting the list are refused to non-owners in the same way.
        refused(403) { marta.deleteUserList("1001", list.id) }
        assertEquals("Verano", ana.getList(list.id).name)
    }

    @Test
    fun publicListsAreFollowedAndPrivateOnesAreNotSeen() = runBlocking {
        val open = ana.postUserList("1001", fields("Verano", private = false))
        val closed = ana.postUserList("1001", fields("Diario", private = true))

        val followed = martaFollows.postFollowUserList("1003", open.id)
        assertEquals(1, followed.followers)
        // Followed is true for marta but false for ana, so it depends on who asks, while the
        // follower count is the same for both.
        assertTrue(followed.followed!!)
        assertEquals(1, ana.getList(open.id).followers)
        assertFalse(ana.getList(open.id).followed!!)

        // A private list is refused to others, both when reading it and when following it.
        refused(403) { marta.getList(closed.id) }
        refused(403) { martaFollows.postFollowUserList("1003", closed.id) }

        assertEquals(0, martaFollows.postUnFollowUserList("1003", open.id).followers)
        // Unfollowing a list that is no longer followed gives 404.
        refused(404) { martaFollows.postUnFollowUserList("1003", open.id) }
    }

    @Test
    fun followedListsComePagedWithTheirFollowDate() = runBlocking {
        val first = ana.postUserList("1001", fields("Verano", private = false))
        val second = ana.postUserList("1001", fields("Otoño", private = false))
        val t0 = System.currentTimeMillis()
        // The server clock is set before each follow, so the follow dates are exact: the second
        // comes one minute after the first.
        server.state.now = { t0 }
        martaFollows.postFollowUserList("1003", first.id)
        server.state.now = { t0 + 60_000 }
        martaFollows.postFollowUserList("1003", second.id)

        // Pages start at 0, so page 1 with size 1 holds the second list: two items make two pages.
        val page = martaFollows.getFollowedUserList("1003", 1, 1)
        assertEquals(2, page.itemsTotal)
        assertEquals(2, page.numPages)
        assertEquals(listOf(second.id), page.items.map { it.userList.id })
        val all = martaFollows.getFollowedUserList("1003", 0, 10).items
        // The follow dates come back in the order the lists were followed.
        assertEquals(listOf(t0, t0 + 60_000), all.map { it.followDate })
    }
}
