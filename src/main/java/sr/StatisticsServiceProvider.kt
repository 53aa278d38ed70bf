package sr

import app.di.ServiceLocator
import app.form.TutorListAdapter
import app.network2.PatronsConfigClient
import app.preferences.PreferencesManager
import app.repository.LocalFileDataSource
import callbacks.TutorEmailsService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import patrons.PatronTutor
import timber.log.Timber
import vr.TutorsEmailFrameCallback

/**
 * The tutors email list's presenter: holds the rows' adapter, carries out what the rows ask for
 * (add, remove, update) and sends the filled emails to the patron's config.
 */
class StatisticsServiceProvider(private val frame: TutorsEmailFrameCallback) :
    app.callback.StatisticsServiceProvider, TutorEmailsService {

    val tutorsAdapter = TutorListAdapter(this)

    private val scope = MainScope()

    override fun getService(): TutorEmailsService = this

    /** The rows changed, so the list lays itself out again. */
    override fun onTutorsChanged() = frame.refresh()

    override fun addTutor() = tutorsAdapter.addRowIfNeeded()

    override fun removeTutor(position: Int) = tutorsAdapter.removeRow(position)

    /** A row with no position (detached) stores nothing. */
    override fun updateEmail(email: String, position: Int) {
        if (position in 0 until tutorsAdapter.itemCount) {
            tutorsAdapter.setValueAt(email, position)
        }
    }

    /**
     * Posts the emails as the patron's "tutors" (each as the tutorMail the server's tutor records
     * carry); once sent they are kept as the stored tutors the form opens with next time. A failure
     * is only logged: the user data send reports the screen's result.
     */
    fun sendTutorsEmails(emails: List<String>) {
        val tutors = JsonArray()
        emails.forEach { email -> tutors.add(JsonObject().apply { addProperty("tutorMail", email) }) }
        val body = JsonObject().apply { add("tutors", tutors) }
        scope.launch {
            try {
                val userId = ServiceLocator.get(LocalFileDataSource::class.java).getUserId()
                PatronsConfigClient().createPatronsConfigService().postUserInfo(userId, body)
                ServiceLocator.get(PreferencesManager::class.java).patronsResponseTutors =
                    emails.map { PatronTutor(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "sendTutorsEmails")
            }
        }
    }
}
