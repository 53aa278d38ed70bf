/*
 * Exercises NotificationsService against a fresh LibraryServer, producing a real notification
 * through a checkout, hold and return sequence instead of inserting one. One test follows a
 * notification from unread, through postNotificationRead, to deleteNotifications. The other shows
 * that patron 1001 marking patron 1003's notification as read gets false and leaves it unread.
 * Marking and deleting take the ids as a Gson JsonArray and answer with a boolean.
 */
package velvitro.reader.data.services

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import social.LibrarySession

/**
 * Notifications (list, unread, mark read, delete) through the app's NotificationsService against
 * the library server stand-in. The notification comes from the library itself: a copy returned by
 * one patron goes to the patron holding it, who is told so.
 */
class NotificationsServiceTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    /** Ana borrows record 101, Marta holds it, Ana returns it: Marta is notified. */
    private fun holdBecomesAvailable(ana: LibrarySession, marta: LibrarySession) {
        // The checkout answer carries the loan id that the return below needs.
        val loan = ana.post("opac/api/v2/records/101/checkout", "patronId" to "1001")
        // The hold is placed while the only copy is out, so the copy goes to this hold when it
        // comes back.
        marta.post("opac/api/v2/records/101/hold", "patronId" to "1003")
        val loanId = JsonParser.parseString(loan).asJsonObject["id"].asString
        // The return by the borrowing patron is what creates the notification for patron 1003.
        ana.post("opac/api/v2/checkouts/$loanId/return", "patronId" to "1001")
    }

    @Test
    fun notificationIsUnreadUntilMarkedReadAndGoneOnceDeleted() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass")
        val marta = LibrarySession(server, "marta", "marta-pass")
        val service = marta.service<NotificationsService>()
        // Counted before the trigger, so the total check holds even if the patron already had
        // notifications.
        val before = service.getNotificationList("1003").orEmpty().size
        holdBecomesAvailable(ana, marta)

        val unread = service.getNotificationUnreadList("1003")
        assertEquals(1, unread.size)
        val id = unread.single().id!!
        // The full list grows by exactly one.
        assertEquals(before + 1, service.getNotificationList("1003")!!.size)

        assertTrue(service.postNotificationRead("1003", JsonArray().apply { add(id) }))
        assertTrue(service.getNotificationUnreadList("1003").isEmpty())

        assertTrue(service.deleteNotifications("1003", JsonArray().apply { add(id) }))
        // The deleted id is checked by absence, since other notifications may remain in the list.
        assertFalse(service.getNotificationList("1003").orEmpty().any { it.id == id })
    }

    @Test
    fun anotherPatronsNotificationIsNotMarkedRead() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass")
        val marta = LibrarySession(server, "marta", "marta-pass")
        holdBecomesAvailable(ana, marta)
        val id = marta.service<NotificationsService>().getNotificationUnreadList("1003").single().id!!

        // The foreign patron's call is answered false rather than throwing, and 1003's unread
        // count stays at 1.
        assertFalse(ana.service<NotificationsService>().postNotificationRead("1001", JsonArray().apply { add(id) }))
        assertEquals(1, marta.service<NotificationsService>().getNotificationUnreadList("1003").size)
    }
}
