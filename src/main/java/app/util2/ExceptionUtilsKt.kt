package app.util2

/**
 * Also true for subclasses, since every superclass up to Object is checked.
 */
fun Throwable.isProcessCanceled(): Boolean {
    var errors: Class<*>? = javaClass
    do {
        // compare the class hierarchy by name against IntelliJ's ProcessCanceledException
        if (errors?.getCanonicalName() == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
        }
        errors = errors?.getSuperclass()
    } while (errors != null)
    return false
}

// Rethrows the given throwable unchanged; never returns normally.
fun throwUnchecked(e: Throwable): RuntimeException {
    throw e
}
