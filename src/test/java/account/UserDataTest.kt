package account

import velvitro.reader_kotlin.StandInServer
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.model.UserInfoResponse
import api.response.ConfigurationResponse
import app.preferences.PreferencesManager
import app.repository.LocalFileDataSource
import app.userlists.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import patrons.PatronTutor
import velvitro.reader.userData.view.UserDataViewFragment
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.user.views.UserAccountFragment

/** An activity of the app's own kind to hold the user data screen, as the main screen does. */
class UserDataHost : BaseActivity()

/**
 * The account's user data form (UserDataViewFragment, under VelvitroApp and its Koin) against the
 * library server stand-in: "Edit data" on her account opens it on her name, and the name she saves
 * there heads her account; where the register
 * option asks for the name (required) and the phone and the library keeps tutors' e-mails, saving
 * sends them.
 */
@RunWith(RobolectricTestRunner::class)
class UserDataTest {

    // The Retrofit provider a test made holds its Koin's objects (its session): the next test's app makes its own.
    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** Her library's register option asks for the name (required) and the phone; it keeps tutors' e-mails. */
    private fun tutorsAndPhone() {
        server.state.library("1").configuration.apply {
            addProperty("tutors", true)
            add("registerOptions", JsonParser.parseString("""[{"multipleId": 1, "name": "Lector", "fields": [
                {"id": "4", "tipoParametro": 4, "alta": true, "modificacion": true, "obligatorio": true},
                {"id": "27", "tipoParametro": 27, "alta": true, "modificacion": true, "obligatorio": false}]}]"""))
        }
    }

    @Test
    fun editDataOnHerAccountOpensHerDataAndTheNameSavedIsShownOnHerAccount() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        val account = main.openFromMore(R.string.ACCOUNT_TITLE, UserAccountFragment::class.java)
        until("her account offers to edit her data") { account.requireView().shownText(main.activity.getString(R.string.USER_EDIT_DATA)) != null }
        val fields = main.tapThrough(R.string.USER_EDIT_DATA, UserDataViewFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvField)
        val name = { fields.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<EditText>(R.id.edit_input) }
        until("her name shown") { name()?.text?.toString() == "Ana Ruiz" }

        assertTrue(name()!!.requestFocus())
        name()!!.setText("Ana Ruiz Gil")
        main.activity.findViewById<android.view.View>(R.id.btnSaveData).performClick()
        until("her account shows the name saved") { main.shown is UserAccountFragment && main.shown!!.view?.shownText("Ana Ruiz Gil") != null }
    }

    @Test
    fun saveIsOffWhileTheNameIsEmptyAndSavingSendsTheChangesAndTheTutorsEmail() {
        tutorsAndPhone()
        val ana = signInApp(server, "ana", "ana-pass", "1001")
        // What sign-in stored: the library's configuration and the patron's data.
        val preferences = KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java)
        preferences.setConfigurationResponse(Gson().fromJson(
            ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/configuration")), ConfigurationResponse::class.java))
        preferences.setUserInfo(Gson().fromJson(
            ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001")), UserInfoResponse::class.java))

        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, UserDataViewFragment()).commitNow()
        val fields = host.findViewById<RecyclerView>(R.id.rvField)
        val tutors = host.findViewById<RecyclerView>(R.id.tutorListField)
        until("the patron's fields and the tutor's row shown") { fields.findViewHolderForAdapterPosition(1) != null && tutors.findViewHolderForAdapterPosition(0) != null }
        val name = fields.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.edit_input)
        val phone = fields.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.edit_input)
        val save = host.findViewById<android.view.View>(R.id.btnSaveData)
        assertEquals(server.state.patron("1", "1001")!!.name, name.text.toString())
        assertTrue(save.isEnabled)

        assertTrue(name.requestFocus())
        name.setText("")
        assertFalse(save.isEnabled)
        name.setText("Ana Ruiz")
        assertTrue(save.isEnabled)
        assertTrue(phone.requestFocus())
        phone.setText("600123456")
        tutors.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.tutorEmail).setText("tutora@colegio.es")
        save.performClick()

        val store = KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
        until("the new phone stored and the tutor kept") { store.getUserInfo()?.phone == "600123456" && preferences.patronsResponseTutors.isNotEmpty() }
        val patron = server.state.patron("1", "1001")!!
        assertEquals("Ana Ruiz" to "600123456", patron.name to patron.phone)
        assertEquals("Ana Ruiz", store.getUserInfo()!!.name)
        assertEquals(listOf(PatronTutor("tutora@colegio.es")), preferences.patronsResponseTutors)
        assertTrue(host.isFinishing)
    }
}
