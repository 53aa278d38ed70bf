package app.common

open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    // Returns the content only the first time it is read
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled") get() = getContentIfNotHandled()

    // The same read in the call form most screens use
    fun getContentIfNotHandled(): T? {
        // After the first read this returns null, even though content still exists.
        return if (hasBeenHandled) null
        else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Reads the content without marking it handled.
     */
    fun peekContent(): T = content
}
