package crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends log lines and caught exceptions to Firebase Crashlytics, where they go with the next crash
 * report.
 */
class CrashlyticsTracker {

	fun log(tag: String, message: String) {
		FirebaseCrashlytics.getInstance().log("$tag: $message")
	}

	fun logException(throwable: Throwable) {
		FirebaseCrashlytics.getInstance().recordException(throwable)
	}
}
