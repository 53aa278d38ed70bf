/*
 * Single-permission variant that reuses the multi-permission intent and answers true at once when
 * the permission is already granted.
 */
package app.activity.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] to request a permission. The input is permission id
 */
class RequestPermission : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return RequestMultiplePermissions.createIntent(arrayOf(input))
    }

    override fun createSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? {
        // Returning null tells the caller to launch the intent.
        return if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            SynchronousResult(true)
        } else null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled or missing result counts as denied, and so does a missing grant-results
        // extra. Otherwise the answer is true if any grant entry is granted.
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        return intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")?.any {
            it == PackageManager.PERMISSION_GRANTED
        } ?: false
    }
}
