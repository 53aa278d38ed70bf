package app.activity.contract

import android.content.Context
import android.content.Intent

/**
 * Turns an input into a launch intent, and a result code plus intent into the output.
 */
abstract class ActivityResultContract<I, O> {

    /**
     * A wrapped result, so a null value still counts as a result.
     */
    class SynchronousResult<T>(val value: T)

    // Returns null by default, meaning the result has to be obtained by launching the intent
    open fun createSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
