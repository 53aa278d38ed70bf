/*
 * Lists the targets the login flow can name; this file attaches no behaviour to them, and NONE is
 * simply one of the values.
 */
package velvitro.reader_kotlin.ui.authentication.login

enum class LoginDestination {
    NONE,
    SUPPORT_ZENDEKS,
    ACCESSIBILITY,
    ACCESSIBILITY_CERTIFICATE,
    SIGN_UP,
    EXTERNAL_LOGIN,
    EXTERNAL_SIGNUP,
    LOGIN_WITH_GOOGLE,
    FORGOT_PASSWORD,
    MALFUNCTION,
    DEACTIVATE_DEVICE,
    MAIN,
    GUEST_LOGIN,
    ABOUT,
    LIBRARIES,
    LOGIN_OPTIONS,
    CLOSE_APP,
    CHANGE_PASS
}
