/*
 * Turns login failure text into a LoginError, maps a LoginError to a string resource, and builds
 * an intent that opens MainActivity with either a logout action or a token-error action.
 * parseError returns the LoginError type that both getErrorMessageRes and the three-argument
 * constructor take. Each constructor stores the context, and launch then starts MainActivity from
 * it. The one-argument constructor is a plain logout with no error attached.
 */
package velvitro.reader_kotlin.ui.main

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import es.velvitro.digcomp.R

@Suppress("unused")
class DeactivateUserIntent : Intent {

    /**
     * Error kinds a login can end in. parseError never returns any of the five KRS values, and
     * GENERIC_ERROR is its fallback for null or unmatched text.
     */
    enum class LoginError {
        KRS_1,
        KRS_2,
        KRS_3,
        KRS_4,
        KRS_5,
        ERROR_LOGIN_UNKNOWN_ID,
        ERROR_LOGIN_WRONG_PASSWORD,
        ERROR_LOGIN_MUST_USE_ID,
        ERROR_LOGIN_MUST_USE_EMAIL,
        ERROR_LOGIN_UNKNOWN_EMAIL,
        ERROR_USER_END_DATE,
        ERROR_USER_BLOCKED,
        ERROR_USER_SUSPENDED,
        ERROR_USER_INACTIVE,
        ERROR_USER_START_DATE,
        ERROR_INCORRECT_HOSTS_TO_LOGGING,
        ERROR_LOGIN_EMAIL_ALREADY_DB,
        ERROR_LOGIN_NO_EMAIL,
        ERROR_ACCOUNT_PENDING_VERIFY,
        UNABLE_TO_RESOLVE_HOST,
        ERROR_LOGIN_USER_EXPIRED,
        ERROR_LOGIN_USER_NOT_EXIST,
        ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD,
        ERROR_LOGIN_WS_DOWN,
        ERROR_LOGIN_CHANGE_PASSWORD,
        ERROR_LOGIN_CHANGE_EMAIL,
        ERROR_LOGIN_CHANGE_DATA,
        ERROR_LOGIN_EBIBLIO_PIN_NOT_VALID,
        FORBIDDEN_ACCESS,
        ERROR_API_SEED_UNAVAILABLE,
        ERROR_INVALID_AFFILIATION_ORGANIZATION,
        ERROR_AMAUTAS_INVALID_STATUS,
        GENERIC_ERROR;
    }

    companion object {
        /**
         * Maps each error to a string resource ID. The variable starts at the generic message, so
         * any value without its own branch keeps it, and here that is only GENERIC_ERROR. Some
         * errors share a message: ERROR_USER_BLOCKED and ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD
         * both give LOGIN_ERROR_WRONG_CREDENTIALS.
         */
        @StringRes
        fun getErrorMessageRes(error: LoginError): Int {
            @StringRes var errorMessageRes = R.string.REUSABLE_KEY_GENERIC_ERROR
            when (error) {
                // The PIN error reuses the invalid-password text rather than a resource of its
                // own.
                LoginError.ERROR_LOGIN_EBIBLIO_PIN_NOT_VALID -> errorMessageRes =
                    R.string.LOGIN_ERROR_INVALID_PASS
                LoginError.KRS_1 -> errorMessageRes = R.string.KB_LOGIN_ERROR_KRS1
                LoginError.KRS_2 -> errorMessageRes = R.string.KB_LOGIN_ERROR_KRS2
                LoginError.KRS_3 -> errorMessageRes = R.string.KB_LOGIN_ERROR_KRS3
                LoginError.KRS_4 -> errorMessageRes = R.string.KB_LOGIN_ERROR_KRS4
                LoginError.KRS_5 -> errorMessageRes = R.string.KB_LOGIN_ERROR_KRS5
                LoginError.ERROR_LOGIN_UNKNOWN_ID -> errorMessageRes =
                    R.string.ERROR_LOGIN_UNKNOWN_ID
                LoginError.ERROR_LOGIN_WRONG_PASSWORD -> errorMessageRes =
                    R.string.ERROR_LOGIN_WRONG_PASSWORD
                LoginError.ERROR_LOGIN_MUST_USE_ID -> errorMessageRes =
                    R.string.ERROR_LOGIN_MUST_USE_ID
                LoginError.ERROR_LOGIN_MUST_USE_EMAIL -> errorMessageRes =
                    R.string.ERROR_LOGIN_MUST_USE_EMAIL
                LoginError.ERROR_LOGIN_UNKNOWN_EMAIL -> errorMessageRes =
                    R.string.ERROR_LOGIN_UNKNOWN_EMAIL
                LoginError.ERROR_USER_END_DATE -> errorMessageRes =
                    R.string.ERROR_USER_END_DATE
                LoginError.ERROR_USER_BLOCKED -> errorMessageRes =
                    R.string.LOGIN_ERROR_WRONG_CREDENTIALS
                LoginError.ERROR_USER_SUSPENDED -> errorMessageRes =
                    R.string.LOGIN_ERROR_SUSPENDED_USER
                LoginError.ERROR_USER_INACTIVE -> errorMessageRes =
                    R.string.LOGIN_ERROR_INACTIVE_USER
                LoginError.ERROR_USER_START_DATE -> errorMessageRes =
                    R.string.LOGIN_ERROR_USER_START_DATE
                LoginError.ERROR_INCORRECT_HOSTS_TO_LOGGING -> errorMessageRes =
                    R.string.LOGIN_ERROR_WRONG_HOST
                LoginError.ERROR_LOGIN_EMAIL_ALREADY_DB -> errorMessageRes =
                    R.string.ERROR_LOGIN_EMAIL_ALREADY_DB
                LoginError.ERROR_LOGIN_NO_EMAIL -> errorMessageRes =
                    R.string.LOGIN_ERROR_NO_EMAIL
                LoginError.ERROR_ACCOUNT_PENDING_VERIFY -> errorMessageRes =
                    R.string.LOGIN_ERROR_UNVERIFIED_USER
                // A host-resolution failure is shown with a connection-error text, not with one of
                // the login texts.
                LoginError.UNABLE_TO_RESOLVE_HOST -> errorMessageRes =
                    R.string.STRING_CONNECTION_ERROR_DETECTED_ACTIVATION
                LoginError.ERROR_LOGIN_USER_EXPIRED -> errorMessageRes =
                    R.string.LOGIN_ERROR_EXPIRED_USER
                LoginError.ERROR_LOGIN_USER_NOT_EXIST -> errorMessageRes =
                    R.string.LOGIN_ERROR_USER_NOT_FOUND
                LoginError.ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD -> errorMessageRes =
                    R.string.LOGIN_ERROR_WRONG_CREDENTIALS
                LoginError.ERROR_LOGIN_WS_DOWN -> errorMessageRes =
                    R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE
                LoginError.ERROR_LOGIN_CHANGE_PASSWORD -> errorMessageRes =
                    R.string.LOGIN_ERROR_CHANGE_PASSWORD
                LoginError.ERROR_LOGIN_CHANGE_EMAIL -> errorMessageRes =
                    R.string.LOGIN_ERROR_CHANGE_MAIL
                LoginError.ERROR_LOGIN_CHANGE_DATA -> errorMessageRes =
                    R.string.LOGIN_ERROR_CHANGE_DATA
                LoginError.FORBIDDEN_ACCESS -> errorMessageRes =
                    R.string.LOGIN_ERROR_FORBIDDEN_ACCESS
                LoginError.ERROR_API_SEED_UNAVAILABLE -> errorMessageRes =
                    R.string.PARANA_LOGIN_ERROR_SEED
                LoginError.ERROR_INVALID_AFFILIATION_ORGANIZATION -> errorMessageRes =
                    R.string.LOGIN_ERROR_SIR_INVALID_ORGANIZATION
                LoginError.ERROR_AMAUTAS_INVALID_STATUS -> errorMessageRes =
                    R.string.LOGIN_ERROR_AMAUTAS_INVALID_STATUS
                else -> {}
            }
            // Never an unset value: when no branch assigned a resource, the generic message comes
            // back.
            return errorMessageRes
        }

        /**
         * Classifies free text by substring search from top to bottom, so the first matching
         * branch wins. For example, a message holding both ERROR_USER_BLOCKED and
         * ERROR_USER_SUSPENDED yields ERROR_USER_BLOCKED because that check comes first. Null
         * yields GENERIC_ERROR, and so does text that matches no branch, such as an empty string.
         * Matching is case-sensitive. The second condition catches the JSON parser's complaint
         * that it found a string where an object was expected at the start of the body, and
         * reports that as an unknown ID.
         */
        fun parseError(errorMessage: String?): LoginError = errorMessage.let { message ->
            when {
                (message == null) -> LoginError.GENERIC_ERROR
                (message.contains("ERROR_LOGIN_UNKNOWN_ID")
                        || (message.contains("Expected BEGIN_OBJECT but was STRING at line 1 column 1 path $"))
                        ) -> LoginError.ERROR_LOGIN_UNKNOWN_ID
                message.contains("ERROR_LOGIN_WRONG_PASSWORD") -> LoginError.ERROR_LOGIN_WRONG_PASSWORD
                message.contains("ERROR_LOGIN_MUST_USE_ID") -> LoginError.ERROR_LOGIN_MUST_USE_ID
                message.contains("ERROR_LOGIN_MUST_USE_EMAIL") -> LoginError.ERROR_LOGIN_MUST_USE_EMAIL
                message.contains("ERROR_LOGIN_UNKNOWN_EMAIL") -> LoginError.ERROR_LOGIN_UNKNOWN_EMAIL
                message.contains("ERROR_USER_END_DATE") -> LoginError.ERROR_USER_END_DATE
                message.contains("ERROR_USER_BLOCKED") -> LoginError.ERROR_USER_BLOCKED
                message.contains("ERROR_USER_SUSPENDED") -> LoginError.ERROR_USER_SUSPENDED
                message.contains("ERROR_USER_INACTIVE") -> LoginError.ERROR_USER_INACTIVE
                message.contains("ERROR_USER_START_DATE") -> LoginError.ERROR_USER_START_DATE
                message.contains("ERROR_INCORRECT_HOSTS_TO_LOGGING") -> LoginError.ERROR_INCORRECT_HOSTS_TO_LOGGING
                message.contains("ERROR_LOGIN_EMAIL_ALREADY_DB") -> LoginError.ERROR_LOGIN_EMAIL_ALREADY_DB
                message.contains("ERROR_LOGIN_NO_EMAIL") -> LoginError.ERROR_LOGIN_NO_EMAIL
                message.contains("ERROR_ACCOUNT_PENDING_VERIFY") -> LoginError.ERROR_ACCOUNT_PENDING_VERIFY
                // Unlike its neighbours, this branch matches plain exception wording rather than
                // an upper-case code. Lower-case "unable to resolve host" therefore falls through
                // to GENERIC_ERROR.
                message.contains("Unable to resolve host") -> LoginError.UNABLE_TO_RESOLVE_HOST
                message.contains("ERROR_LOGIN_USER_EXPIRED") -> LoginError.ERROR_LOGIN_USER_EXPIRED
                message.contains("ERROR_LOGIN_USER_NOT_EXIST") -> LoginError.ERROR_LOGIN_USER_NOT_EXIST
                message.contains("ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD") -> LoginError.ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD
                message.contains("ERROR_LOGIN_WS_DOWN") -> LoginError.ERROR_LOGIN_WS_DOWN
                message.contains("ERROR_LOGIN_CHANGE_PASSWORD") -> LoginError.ERROR_LOGIN_CHANGE_PASSWORD
                message.contains("ERROR_LOGIN_CHANGE_EMAIL") -> LoginError.ERROR_LOGIN_CHANGE_EMAIL
                message.contains("ERROR_LOGIN_CHANGE_DATA") -> LoginError.ERROR_LOGIN_CHANGE_DATA
                message.contains("ERROR_LOGIN_EBIBLIO_PIN_NOT_VALID") -> LoginError.ERROR_LOGIN_EBIBLIO_PIN_NOT_VALID
                message.contains("FORBIDDEN_ACCESS") -> LoginError.FORBIDDEN_ACCESS
                message.contains("ERROR_API_SEED_UNAVAILABLE") -> LoginError.ERROR_API_SEED_UNAVAILABLE
                message.contains("ERROR_INVALID_AFFILIATION_ORGANIZATION") -> LoginError.ERROR_INVALID_AFFILIATION_ORGANIZATION
                message.contains("ERROR_AMAUTAS_INVALID_STATUS") -> LoginError.ERROR_AMAUTAS_INVALID_STATUS
                else -> LoginError.GENERIC_ERROR
            }
        }
    }

    /**
     * Kept so that launch can start the activity. Both constructors assign it, so it is non-null
     * for every instance built through them.
     */
    private val context: Context?

    constructor(context: Context) : super(context, MainActivity::class.java) {
        this.context = context
        // Plain logout: the action is always the logout one, and the error extra is an empty
        // string rather than a LoginError. Anyone reading deactivate_user_intent_error can
        // therefore get either a String or a LoginError.
        action = "action_user_logout"
        putExtra("deactivate_user_intent_error", "")
    }

    /**
     * Error-carrying variant. When isLoggedUser is true the action is the token-error one; when it
     * is false the action is the same logout action that the one-argument constructor sets. The
     * enum value goes in as a Serializable extra under the same key the other constructor uses.
     */
    constructor(
        context: Context,
        error: LoginError,
        isLoggedUser: Boolean
    ) : super(context, MainActivity::class.java) {
        this.context = context
        action =
            if (isLoggedUser) "action_user_error_token" else "action_user_logout"
        putExtra("deactivate_user_intent_error", error)
    }


    /**
     * Starts MainActivity with this intent from the context given at construction. Because of the
     * safe call, nothing happens when that context is null.
     */
    fun launch() {
        context?.startActivity(this)
    }
}
