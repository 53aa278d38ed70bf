package velvitro.reader_kotlin.ui.user.views

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.shownText

/**
 * Ana's guests (InvitationsFragment, opened from her account in the More tab of the main screen,
 * under VelvitroApp and its Koin) against the library server stand-in, whose library lets each
 * patron invite three guests: she types a guest's e-mail and sends the invitation, listed when she
 * opens her guests again; a refused one says why.
 */
@RunWith(RobolectricTestRunner::class)
class InvitationsScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server
    private lateinit var main: MainScreen
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        SignedInApp.signIn("ana", "ana-pass")
        main = MainScreen()
        list = guestsFrom(main.openFromMore(R.string.ACCOUNT_TITLE, UserAccountFragment::class.java))
    }

    /** Her guests, opened from her [account]: the screen's list. */
    private fun guestsFrom(account: UserAccountFragment): RecyclerView {
        // The guests row is down the account's menu: she scrolls to it.
        val guests = main.activity.getString(R.string.GUESTS_SECTION_TITLE)
        val menu = account.requireView().findViewById<RecyclerView>(R.id.rvMenu)
        until("her account offers her guests") { menu.shownText(guests) != null || menu.scrollBy(0, 100).let { false } }
        val screen = main.tapThrough(R.string.GUESTS_SECTION_TITLE, InvitationsFragment::class.java)
        return screen.requireView().findViewById(R.id.rvList)
    }

    /** With no guest yet, the screen has one empty row: she types [email] in it, key by key, and sends it. */
    private fun invite(email: String) {
        until("one empty row shows") { list.childCount == 1 }
        val input = list.getChildAt(0).findViewById<EditText>(R.id.inputEmail)
        email.forEach { input.append(it.toString()) }
        val send = main.activity.findViewById<View>(R.id.btnSave)
        until("sending is enabled") { send.isEnabled }
        send.performClick()
    }

    private fun ana() = server.state.invitations.filter { it.get("userId").asString == "1001" }

    @Test
    fun theInvitationSentIsHeldByTheLibraryAndCanBeSentAgain() {
        invite("guest@example.org")

        until("she is told it was sent") { ShadowToast.getTextOfLatestToast() == main.activity.getString(R.string.GUEST_INVITATION_SENT_CONFIRMATION) }
        assertEquals(listOf("guest@example.org"), ana().map { it.get("guestEmail").asString })

        // The sent row now offers to send the invitation again.
        var forward: View? = null
        until("the row offers to send it again") {
            forward = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.btForward) }.firstOrNull { it.isShown }
            forward != null
        }
        forward!!.performClick()
        until("she is told it was sent again") { ShadowToast.getTextOfLatestToast() == main.activity.getString(R.string.GUEST_INVITATION_RESENT_CONFIRMATION) }
    }

    @Test
    fun theAddressSheSentIsListedWhenSheOpensHerGuestsAgain() {
        invite("guest@example.org")
        until("she is told it was sent") { ShadowToast.getTextOfLatestToast() == main.activity.getString(R.string.GUEST_INVITATION_SENT_CONFIRMATION) }

        main.activity.onBackPressedDispatcher.onBackPressed()
        until("her account shown again") { main.shown is UserAccountFragment && main.shown!!.isResumed }
        val again = guestsFrom(main.shown as UserAccountFragment)
        until("the address listed") { again.childCount == 1 && again.getChildAt(0).findViewById<EditText>(R.id.inputEmail).text.toString() == "guest@example.org" }
    }

    @Test
    fun theEmailOfAPatronOfTheLibraryIsRefusedAndItsRowSaysWhy() {
        invite("luis@example.org")

        until("she is told it was not sent") { alertMessage() == main.activity.getString(R.string.GUESTS_ERROR_INVITATION_FAILURE) }
        val used = main.activity.getString(R.string.GUESTS_ERROR_USED_INVITATION)
        until("the row says why") { (0 until list.childCount).any { list.getChildAt(it).findViewById<EditText>(R.id.inputEmail).error?.toString() == used } }
        assertEquals(emptyList<Any>(), ana())
    }

    @Test
    fun herOwnEmailIsRefusedAsOneAlreadyEntered() {
        invite("ana@example.org")

        val entered = main.activity.getString(R.string.GUESTS_DUPLICATED_EMAIL)
        until("the row says why") { (0 until list.childCount).any { list.getChildAt(it).findViewById<EditText>(R.id.inputEmail).error?.toString() == entered } }
        assertEquals(emptyList<Any>(), ana())
    }
}
