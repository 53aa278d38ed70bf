/*
 * Sends events and user properties to Firebase Analytics. The device name and a TABLET or MOBILE
 * device type are stored as user properties once, when the instance is constructed.
 */
package analytics3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import app.library.model.RootStatus

class FirebaseStrategy(
	private val firebaseAnalytics: FirebaseAnalytics,
	deviceName: String,
	tablet: Boolean,
) : TrackingStrategy {

	init {
		setDeviceProperties(deviceName, tablet)
	}

	private fun setDeviceProperties(deviceName: String, tablet: Boolean) {
		firebaseAnalytics.setUserProperty("param_device_name", deviceName)

		val deviceType = when {
			tablet -> "TABLET"
			else -> "MOBILE"
		}

		firebaseAnalytics.setUserProperty("param_device_type", deviceType)
	}

	override fun logRootStatus(rootStatus: RootStatus) =
		firebaseAnalytics.setUserProperty("param_user_is_root", rootStatus.toString())

	/**
	 * Event names are upper-cased in the default locale, so "open_book" is sent as "OPEN_BOOK",
	 * with an empty parameter bundle.
	 */
	override fun logEvent(event: String) =
		firebaseAnalytics.logEvent(event.uppercase(Locale.getDefault()), Bundle())

	companion object
}
