/*
 * Turns a raw error reply from a checkout-related request into a localized message for the user.
 * The constructor tries to parse the reply as a JSON ServerError. If parsing throws or yields
 * nothing, it keeps the raw text as the error code instead. toString then tests that code against
 * a fixed chain of exact matches and substrings and returns the first matching string resource,
 * read through a Context injected with Koin. The chain's order decides the result, because several
 * patterns overlap.
 */
package app.checkout.message;

import android.content.Context;

import es.velvitro.digcomp.R;

import error.ServerError;

import com.google.gson.Gson;

import app.network.CookieHelper;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public class CheckoutErrorMessage {

    private int checkoutId;

    private ServerError error;

    /**
     * Gson gives null for empty input, so the null branch covers that case. Text that is not a
     * JSON object makes fromJson throw, and the catch stores the raw text as the code. Either way,
     * later matching runs against the original message.
     */
    public CheckoutErrorMessage(int checkoutId, String message) {
        try {
            this.checkoutId = checkoutId;
            Gson parser = new Gson();
            error = parser.fromJson(message, ServerError.class);

            if (error == null) {
                error = new ServerError();
                error.setErrorCode(message);
            }

        } catch (Exception e) {
            error = new ServerError();
            error.setErrorCode(message);
        }

        // When the reply parsed to an object whose code is empty, the whole raw message becomes
        // the code. toString then still has text to search for known substrings.
        if (error != null && error.getErrorCode().isEmpty()) {
            error.setErrorCode(message);
        }
    }

    public int getCheckoutId() {
        return checkoutId;
    }


    @Override
    public String toString() {

        // The injection is lazy: getValue is only called inside the branch that builds the
        // returned string.
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);

        String errorCode = "";

        if (error != null) {
            errorCode = error.getErrorCode();
        }

        // Exact matches come before substring matches on purpose. "TOO_MANY_CHECKOUTS_THIS_MONTH"
        // also contains "TOO_MANY_CHECKOUTS", so checking it later would show the general
        // max-titles message. In the same way, "has exceeded the maximum number of active devices"
        // is caught here. The later "maximum number of active devices" branch only gets text
        // without the "has exceeded the" wording.
        if (errorCode.equalsIgnoreCase("ERROR_OD_CANNOT_PLACE_CHECKOUT")) {
            return context.getValue().getString(R.string.CHECKOUT_GENERIC_ERROR);

        } else if (errorCode.equalsIgnoreCase("TOO_MANY_CHECKOUTS_THIS_MONTH") || errorCode.contains("has exceeded the maximum number of active devices")) {
            return context.getValue().getString(R.string.STRING_ERROR_MESSAGE_TOO_MANY_LOANS_MONTH);

        } else if (errorCode.equalsIgnoreCase("ERROR_TIME_BETWEEN_LOANS") && error.getDetail() != null) {
            return String.format(context.getValue().getString(R.string.STRING_ERROR_MESSAGE_DAYS_BETWEEN_LOANS),
                    error.getDetail().getDays());

        } else if (errorCode.contains("RESERVASPORLICENCIA")) {
            return context.getValue().getString(R.string.STRING_ERROR_MESSAGE_MAXIMUM_HOLDS);

        } else if (!CookieHelper.isNetworkAvailable()) {
            return context.getValue().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);

        } else if (errorCode.contains("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS")) {
            return context.getValue().getString(R.string.ERROR_MAX_HOLDS_BY_TITLE);

        } else if (errorCode.contains("ERROR_LIMIT_BY_FORMAT")) {
            return context.getValue().getString(R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT);

        } else if (errorCode.contains("TOO_MANY_CHECKOUTS")) {
            return context.getValue().getString(R.string.LOAN_ERROR_MAX_TITLES);

        } else if (errorCode.contains("ERROR_USER_HAS_TOO_MANY_HOLDS")) {
            return context.getValue().getString(R.string.HOLD_ERROR_MAX_HOLDS_BY_USER);

        } else if (errorCode.contains("maximum number of active devices")) {
            return context.getValue().getString(R.string.LOGIN_ERROR_MAX_DEVICES);

        } else if (errorCode.contains("NOT_ALLOWED_BY_USER_POLICY")) {
            return context.getValue().getString(R.string.STRING_ERROR_USER_POLICY);

        } else if (errorCode.contains("No Encontrado") || errorCode.contains("ERROR_PUBLISH")) {
            return context.getValue().getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE);

        } else if (errorCode.contains("Checkout not found")) {
            return context.getValue().getString(R.string.RENEWAL_KB_ERROR);

        } else if (errorCode.contains("ERROR_IDENTIFY_EXISTS")) {
            return context.getValue().getString(R.string.SIGNUP_ERROR_ID_EXISTS);

        } else if (errorCode.contains("ERROR_EMAIL_EXISTS")) {
            return context.getValue().getString(R.string.SIGNUP_ERROR_EMAIL_EXISTS);

        } else if (errorCode.contains("ERROR_CREATE_USER")) {
            return context.getValue().getString(R.string.SIGNUP_GENERIC_ERROR);

        } else if (errorCode.contains("USER_HAS_PERSONAL_ACTIVE_CHALLENGE")) {
            return context.getValue().getString(R.string.CHALLENGES_ERROR_MAX_CHALLENGES);

        } else if (errorCode.contains("STARTDATE_POSTERIOR_TO_ENDDATE")) {
            return context.getValue().getString(R.string.CHALLENGES_CREATION_ERROR);

        } else if (errorCode.contains("TYPE_BAD_DEFINITION")) {
            return context.getValue().getString(R.string.CHALLENGES_GENERIC_ERROR);

        } else if (errorCode.contains("TIMEUNIT_BAD_DEFINITION")) {
            return context.getValue().getString(R.string.CHALLENGES_GENERIC_ERROR);

        } else if (errorCode.contains("AMOUNT_BAD_DEFINITION")) {
            return context.getValue().getString(R.string.CHALLENGES_ERROR_IMPOSSIBLE);

        } else if (errorCode.contains("PERIOD_INCOHERENT_WITH_TIMEUNIT")) {
            return context.getValue().getString(R.string.CHALLENGES_ERROR_IMPOSSIBLE);

        } else if (errorCode.contains("ERROR_PROMOCODE_END_DATE")) {
            return context.getValue().getString(R.string.ERROR_EXPIRED_PROMO_CODE);

        } else if (errorCode.contains("ERROR_OD_QUANEREL_LICENSE_EXPIRED")) {
            return context.getValue().getString(R.string.ERROR_QUANEREL_EXPIRED_LICENSE);

        } else if (errorCode.contains("RESULT_ERROR_HAS_RECUERDO_RECIENTE")){
            return context.getValue().getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT_TITLE);

        } else if (errorCode.contains("RESULT_ERROR_USUARIO_NOT_FOUND")) {
            return context.getValue().getString(R.string.LOGIN_RECOVERPASS_ERROR_USERNOTFOUND);

        } else if (errorCode.contains("ERROR_CAF_USER_NOT_FOUND")) {
            return context.getValue().getString(R.string.SIGNUP_ERROR_CAF_USER_NOT_FOUND);

        } else {
            return context.getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }
    }
}
