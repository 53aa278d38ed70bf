package app.activity.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * A base [ActivityResultContract] to start an Activity for result using an intent.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {

    companion object {}

    /**
     * The caller's intent is launched unchanged.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * Result code and data are passed through uninterpreted, including cancellations.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
