/*
 * Turns a raw login failure text into a LoginViewModel.LoginError that carries a message ready to
 * show. mapLoginError tests the text against a fixed chain of case-sensitive substring checks,
 * running from server error codes to a host-lookup failure message. It returns the localized
 * string resource of the first match. Text that matches none goes to a fallback if it holds
 * ERROR_ALREADY_LOGGED or the msgCustomLogin boolean resource is true. That fallback tries to pull
 * an errorCode out of a JSON body. Otherwise the text gets the generic error string.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.content.Context
import es.velvitro.digcomp.R
import org.json.JSONException
import org.json.JSONObject

/**
 * The Context is used only to read string resources and the msgCustomLogin boolean. The texts
 * therefore follow the locale and resource configuration of whatever Context is passed in.
 */
class LoginErrorMapper(private val resourceContext: Context) {

    /**
     * Branches are tried in source order, and the first substring found decides the result. None
     * of the listed codes contains another, so a text with a single code maps the same whatever
     * the order. Order only matters when a text holds two codes, and then the earlier branch wins.
     * contains is used without ignoreCase, so a lower-case code matches nothing and falls through.
     * Example: a body {"errorCode":"ERROR_USER_SUSPENDED"} fails the first seven checks and
     * returns the LOGIN_ERROR_SUSPENDED_USER text.
     */
    fun mapLoginError(error: String): LoginViewModel.LoginError =
        if (error.contains("ERROR_LOGIN_UNKNOWN_ID") || error.contains("Expected BEGIN_OBJECT but was STRING at line 1 column 1 path $")) {
            LoginViewModel.LoginError(
                resourceContext.getString(R.string.ERROR_LOGIN_UNKNOWN_ID)
            )
        } else {
            // Each else runs only after every earlier check failed. ERROR_LOGIN_WRONG_PASSWORD and
            // the next four codes use resources named exactly like the code.
            if (error.contains("ERROR_LOGIN_WRONG_PASSWORD")) {
                LoginViewModel.LoginError(
                    resourceContext.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD)
                )
            } else {
                // ERROR_LOGIN_MUST_USE_ID and ERROR_LOGIN_MUST_USE_EMAIL share a prefix, but
                // neither contains the other. A text with only one of them cannot reach the other
                // branch.
                if (error.contains("ERROR_LOGIN_MUST_USE_ID")) {
                    LoginViewModel.LoginError(
                        resourceContext.getString(R.string.ERROR_LOGIN_MUST_USE_ID)
                    )
                } else {
                    if (error.contains("ERROR_LOGIN_MUST_USE_EMAIL")) {
                        LoginViewModel.LoginError(
                            resourceContext.getString(R.string.ERROR_LOGIN_MUST_USE_EMAIL)
                        )
                    } else {
                        if (error.contains("ERROR_LOGIN_UNKNOWN_EMAIL")) {
                            LoginViewModel.LoginError(
                                resourceContext.getString(R.string.ERROR_LOGIN_UNKNOWN_EMAIL)
                            )
                        } else {
                            if (error.contains("ERROR_USER_END_DATE")) {
                                LoginViewModel.LoginError(
                                    resourceContext.getString(R.string.ERROR_USER_END_DATE)
                                )
                            } else {
                                // ERROR_USER_BLOCKED has no resource of its own. It shows
                                // LOGIN_ERROR_WRONG_CREDENTIALS, the same text as the
                                // ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD branch further down.
                                if (error.contains("ERROR_USER_BLOCKED")) {
                                    LoginViewModel.LoginError(
                                        resourceContext.getString(R.string.LOGIN_ERROR_WRONG_CREDENTIALS)
                                    )
                                } else {
                                    // From here to the fallback, resource names no longer mirror
                                    // the code names, except for ERROR_LOGIN_EMAIL_ALREADY_DB.
                                    // Read the message key from each branch rather than searching
                                    // by code name.
                                    if (error.contains("ERROR_USER_SUSPENDED")) {
                                        LoginViewModel.LoginError(
                                            resourceContext.getString(R.string.LOGIN_ERROR_SUSPENDED_USER)
                                        )
                                    } else {
                                        if (error.contains("ERROR_USER_INACTIVE")) {
                                            LoginViewModel.LoginError(
                                                resourceContext.getString(R.string.LOGIN_ERROR_INACTIVE_USER)
                                            )
                                        } else {
                                            // ERROR_USER_START_DATE is checked well after
                                            // ERROR_USER_END_DATE. Neither contains the other, so
                                            // the gap changes nothing for a text that carries only
                                            // one.
                                            if (error.contains("ERROR_USER_START_DATE")) {
                                                LoginViewModel.LoginError(
                                                    resourceContext.getString(R.string.LOGIN_ERROR_USER_START_DATE)
                                                )
                                            } else {
                                                // This server code is matched apart from the Unable
                                                // to resolve host check below. A text holding both
                                                // gets LOGIN_ERROR_WRONG_HOST from this earlier
                                                // branch.
                                                if (error.contains("ERROR_INCORRECT_HOSTS_TO_LOGGING")) {
                                                    LoginViewModel.LoginError(
                                                        resourceContext.getString(R.string.LOGIN_ERROR_WRONG_HOST)
                                                    )
                                                } else {
                                                    // ERROR_LOGIN_EMAIL_ALREADY_DB and
                                                    // ERROR_LOGIN_NO_EMAIL below do not contain each
                                                    // other, so swapping the two branches gives the same
                                                    // result for single-code texts.
                                                    if (error.contains("ERROR_LOGIN_EMAIL_ALREADY_DB")) {
                                                        LoginViewModel.LoginError(
                                                            resourceContext.getString(R.string.ERROR_LOGIN_EMAIL_ALREADY_DB)
                                                        )
                                                    } else {
                                                        if (error.contains("ERROR_LOGIN_NO_EMAIL")) {
                                                            LoginViewModel.LoginError(
                                                                resourceContext.getString(R.string.LOGIN_ERROR_NO_EMAIL)
                                                            )
                                                        } else {
                                                            if (error.contains("ERROR_ACCOUNT_PENDING_VERIFY")) {
                                                                LoginViewModel.LoginError(
                                                                    resourceContext.getString(R.string.LOGIN_ERROR_UNVERIFIED_USER)
                                                                )
                                                            } else {
                                                                if (error.contains("Unable to resolve host")) {
                                                                    // Matches the wording used for a failed host name
                                                                    // lookup, not a server code, and shows the
                                                                    // STRING_CONNECTION_ERROR_DETECTED_ACTIVATION text.
                                                                    // Because it sits mid-chain, any server code checked
                                                                    // above it in the same text still wins.
                                                                    LoginViewModel.LoginError(
                                                                        resourceContext.getString(R.string.STRING_CONNECTION_ERROR_DETECTED_ACTIVATION)
                                                                    )
                                                                } else {
                                                                    // ERROR_LOGIN_USER_EXPIRED comes after the
                                                                    // host-lookup check. A text naming both gets the
                                                                    // connection message, not the expiry one.
                                                                    if (error.contains("ERROR_LOGIN_USER_EXPIRED")) {
                                                                        LoginViewModel.LoginError(
                                                                            resourceContext.getString(R.string.LOGIN_ERROR_EXPIRED_USER)
                                                                        )
                                                                    } else {
                                                                        if (error.contains("ERROR_LOGIN_USER_NOT_EXIST")) {
                                                                            LoginViewModel.LoginError(
                                                                                resourceContext.getString(R.string.LOGIN_ERROR_USER_NOT_FOUND)
                                                                            )
                                                                        } else {
                                                                            // Same LOGIN_ERROR_WRONG_CREDENTIALS text as the
                                                                            // ERROR_USER_BLOCKED branch. A text carrying both
                                                                            // codes is settled in that earlier branch, with the
                                                                            // same message.
                                                                            if (error.contains(
                                                                                    "ERROR_LOGIN_USER_OR_INCORRECT_PASSWORD"
                                                                                )
                                                                            ) {
                                                                                LoginViewModel.LoginError(
                                                                                    resourceContext.getString(R.string.LOGIN_ERROR_WRONG_CREDENTIALS)
                                                                                )
                                                                            } else {
                                                                                // ERROR_LOGIN_WS_DOWN shows
                                                                                // LOGIN_ERROR_UNAVAILABLE_SERVICE only when the code
                                                                                // appears in the text. Any other transport failure,
                                                                                // apart from a host lookup, reaches the fallback at
                                                                                // the end.
                                                                                if (error.contains(
                                                                                        "ERROR_LOGIN_WS_DOWN"
                                                                                    )
                                                                                ) {
                                                                                    LoginViewModel.LoginError(
                                                                                        resourceContext.getString(R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE)
                                                                                    )
                                                                                } else {
                                                                                    // The three ERROR_LOGIN_CHANGE_* codes differ after
                                                                                    // their shared prefix, so contains keeps them apart.
                                                                                    // ERROR_LOGIN_CHANGE_EMAIL maps to a resource
                                                                                    // spelled LOGIN_ERROR_CHANGE_MAIL.
                                                                                    if (error.contains(
                                                                                            "ERROR_LOGIN_CHANGE_PASSWORD"
                                                                                        )
                                                                                    ) {
                                                                                        LoginViewModel.LoginError(
                                                                                            resourceContext.getString(R.string.LOGIN_ERROR_CHANGE_PASSWORD)
                                                                                        )
                                                                                    } else {
                                                                                        if (error.contains(
                                                                                                "ERROR_LOGIN_CHANGE_EMAIL"
                                                                                            )
                                                                                        ) {
                                                                                            LoginViewModel.LoginError(
                                                                                                resourceContext.getString(R.string.LOGIN_ERROR_CHANGE_MAIL)
                                                                                            )
                                                                                        } else {
                                                                                            if (error.contains(
                                                                                                    "ERROR_LOGIN_CHANGE_DATA"
                                                                                                )
                                                                                            ) {
                                                                                                LoginViewModel.LoginError(
                                                                                                    resourceContext.getString(R.string.LOGIN_ERROR_CHANGE_DATA)
                                                                                                )
                                                                                            } else {
                                                                                                if (error.contains(
                                                                                                        "ERROR_LOGIN_EBIBLIO_PIN_NOT_VALID"
                                                                                                    )
                                                                                                ) {
                                                                                                    LoginViewModel.LoginError(
                                                                                                        resourceContext.getString(R.string.LOGIN_ERROR_INVALID_PASS)
                                                                                                    )
                                                                                                } else {
                                                                                                    // FORBIDDEN_ACCESS has no ERROR_ prefix, so it
                                                                                                    // matches anywhere in the text. That includes a
                                                                                                    // longer token such as NOT_FORBIDDEN_ACCESS or a
                                                                                                    // JSON value.
                                                                                                    if (error.contains(
                                                                                                            "FORBIDDEN_ACCESS"
                                                                                                        )
                                                                                                    ) {
                                                                                                        LoginViewModel.LoginError(
                                                                                                            resourceContext.getString(R.string.LOGIN_ERROR_FORBIDDEN_ACCESS)
                                                                                                        )
                                                                                                    } else {
                                                                                                        // These last two fixed codes map to
                                                                                                        // PARANA_LOGIN_ERROR_SEED and
                                                                                                        // LOGIN_ERROR_SIR_INVALID_ORGANIZATION. After them
                                                                                                        // only ERROR_ALREADY_LOGGED is tested by name.
                                                                                                        if (error.contains(
                                                                                                                "ERROR_API_SEED_UNAVAILABLE"
                                                                                                            )
                                                                                                        ) {
                                                                                                            LoginViewModel.LoginError(
                                                                                                                resourceContext.getString(R.string.PARANA_LOGIN_ERROR_SEED)
                                                                                                            )
                                                                                                        } else {
                                                                                                            if (error.contains(
                                                                                                                    "ERROR_INVALID_AFFILIATION_ORGANIZATION"
                                                                                                                )
                                                                                                            ) {
                                                                                                                LoginViewModel.LoginError(
                                                                                                                    resourceContext.getString(R.string.LOGIN_ERROR_SIR_INVALID_ORGANIZATION)
                                                                                                                )
                                                                                                            } else {
                                                                                                                // Last stop before the generic text. It is taken
                                                                                                                // when the text holds ERROR_ALREADY_LOGGED, or when
                                                                                                                // msgCustomLogin is true, which sends every
                                                                                                                // otherwise unmatched text here. Because ||
                                                                                                                // short-circuits, the resource is read only when
                                                                                                                // ERROR_ALREADY_LOGGED is absent. With the flag
                                                                                                                // false, an unknown text such as timeout skips this
                                                                                                                // branch.
                                                                                                                if (error.contains(
                                                                                                                        "ERROR_ALREADY_LOGGED"
                                                                                                                    )
                                                                                                                    || resourceContext.resources.getBoolean(
                                                                                                                        R.bool.msgCustomLogin
                                                                                                                    )
                                                                                                                ) {
                                                                                                                    // Prefer the errorCode of a JSON error body, else the raw error text
                                                                                                                    try {
                                                                                                                        // JSONObject throws JSONException when the text is
                                                                                                                        // not a JSON object, and getString throws it when
                                                                                                                        // errorCode is missing, so both cases end in the
                                                                                                                        // catch. Example:
                                                                                                                        // {"errorCode":"ERROR_ALREADY_LOGGED"} yields
                                                                                                                        // LoginError("ERROR_ALREADY_LOGGED"), the bare code
                                                                                                                        // with no resource lookup. A body with a code listed
                                                                                                                        // above never gets here, since the earlier contains
                                                                                                                        // check already matched it.
                                                                                                                        LoginViewModel.LoginError(
                                                                                                                            JSONObject(error).getString("errorCode")
                                                                                                                        )
                                                                                                                    } catch (e: JSONException) {
                                                                                                                        // The raw text is shown word for word, so
                                                                                                                        // "ERROR_ALREADY_LOGGED: session open" stays
                                                                                                                        // unchanged. Only an empty text is swapped for the
                                                                                                                        // generic string. An empty text gets the generic
                                                                                                                        // string by either route, since no contains check
                                                                                                                        // matches it and JSONObject("") fails.
                                                                                                                        LoginViewModel.LoginError(
                                                                                                                            if (error.isEmpty()) resourceContext.getString(R.string.REUSABLE_KEY_GENERIC_ERROR) else error
                                                                                                                        )
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Reached when no code matched and msgCustomLogin is
                                                                                                                    // false. The raw text is dropped, so an unlisted
                                                                                                                    // server code or exception detail does not reach the
                                                                                                                    // user.
                                                                                                                    LoginViewModel.LoginError(
                                                                                                                        resourceContext.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                                                                                                                    )
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
}
