package sr

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.di.ServiceLocator
import app.form.SignUpFieldAdapter
import app.network2.PatronsConfigClient
import app.repository.LocalFileDataSource
import app.user.registration.RegistrationField
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import velvitro.reader.mapper.toUserInfo
import vr.TutorsEmailView
import app.callback.FieldCallback as FormFieldCallback

/**
 * The user data screen's presenter: gives the form its field adapter, keeps the values the rows
 * report, keeps the save button off while a required field is invalid, and sends the edited values
 * to the patron's config.
 */
class FieldCallback(private val view: TutorsEmailView) : FormFieldCallback {

    private var adapter: SignUpFieldAdapter? = null

    /** The values the rows reported, by field id, in the order first edited. */
    private val values = LinkedHashMap<Int, String?>()

    /** Whether tutor emails were sent along with this save. */
    private var tutorsFilled = false

    private val scope = MainScope()

    fun createAdapter(context: Context): SignUpFieldAdapter = getConfig(context)

    override fun getConfig(context: Context): SignUpFieldAdapter =
        adapter ?: SignUpFieldAdapter(context, this).also { adapter = it }

    /**
     * Told when a required field has settled (typed in, bound or left): save is on only while no
     * required field is invalid.
     */
    override fun onFieldChanged() = view.setSaveEnabled(adapter?.hasAnyInvalid() != true)

    override fun onValueChanged(value: String?, fieldId: Int) {
        values[fieldId] = value
        view.setSaveEnabled(adapter?.hasAnyInvalid() != true)
    }

    override fun getFragmentManager(): FragmentManager = view.hostFragmentManager

    override fun openFilePicker() = view.openDocument()

    /** submitted is false when there were no tutor emails to send. */
    fun onTutorsEmailsSubmitted(submitted: Boolean) {
        tutorsFilled = tutorsFilled || submitted
    }

    /**
     * Sends the edited values under their fields' key names (plus tutorsFilled when tutor emails
     * went too), then stores the patron's data as the server now has it. An invalid form is not
     * sent.
     */
    fun sendUserData() {
        val form = adapter ?: return
        form.validateAll()
        if (form.hasAnyInvalid()) {
            view.setSaveEnabled(false)
            return
        }
        val body = JsonObject()
        values.forEach { (fieldId, value) ->
            val key = RegistrationField.values().getOrNull(fieldId)?.keyName.orEmpty()
            if (key.isNotEmpty()) body.addProperty(key, value)
        }
        if (tutorsFilled) body.addProperty("tutorsFilled", true)

        view.showLoading()
        scope.launch {
            try {
                val local = ServiceLocator.get(LocalFileDataSource::class.java)
                val service = PatronsConfigClient().createPatronsConfigService()
                service.postUserInfo(local.getUserId(), body)
                refreshStoredUserInfo(local)
                view.hideLoading()
                view.showSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "sendUserData")
                view.hideLoading()
                view.showError()
            }
        }
    }

    /** The data was saved; a failure to read it back keeps the stored copy and is only logged. */
    private suspend fun refreshStoredUserInfo(local: LocalFileDataSource) {
        try {
            PatronsConfigClient().createPatronsConfigService().getUserInfo(local.getUserId())
                ?.toUserInfo()?.let { local.saveUserInfo(it); local.setUserName(it.name) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "getUserInfo")
        }
    }
}
