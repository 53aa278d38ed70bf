package velvitro.reader_kotlin.ui.authentication.login

/**
 * The login errors that show a dialog of their own instead of the error text under the form.
 */
enum class TypeError {
    NONE,
    NO_INTERNET_CONNECTION,
    NO_SUPPORT,
    TOO_MANY_DEVICES,
    TOO_MANY_REQUEST
}
