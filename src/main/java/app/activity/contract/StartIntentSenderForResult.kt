/*
 * Wraps an IntentSenderRequest in an intent under a fixed action and extra, and returns the result
 * code and data unchanged as an ActivityResult.
 */
package app.activity.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class StartIntentSenderForResult : ActivityResultContract<IntentSenderRequest, ActivityResult>() {

    companion object {}

    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)
    }

    /**
     * No result code is checked here; the caller interprets it.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
