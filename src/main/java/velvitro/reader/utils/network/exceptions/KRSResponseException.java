/*
 * Turns a KRS error response into an IOException whose message is a localized string chosen by the
 * response's error code.
 */
package velvitro.reader.utils.network.exceptions;

import android.content.Context;

import app.di.ServiceLocator;

import es.velvitro.digcomp.R;

import java.io.IOException;
import java.util.HashMap;

import kotlin.Lazy;

import krs.KrsErrorResponse;

public class KRSResponseException extends IOException {

    private static final HashMap<String, String> messages;

    static {
        // Runs once when the class loads and reads strings through the context from
        // ServiceLocator, so that context must be available before the first exception is created.
        final Lazy<Context> context = ServiceLocator.inject(Context.class);
        messages = new HashMap<>();
        messages.put("KRS-1", context.getValue().getString(R.string.KB_LOGIN_ERROR_KRS1));
        messages.put("KRS-2", context.getValue().getString(R.string.KB_LOGIN_ERROR_KRS2));
        messages.put("KRS-3", context.getValue().getString(R.string.KB_LOGIN_ERROR_KRS3));
        messages.put("KRS-4", context.getValue().getString(R.string.KB_LOGIN_ERROR_KRS4));
        messages.put("KRS-5", context.getValue().getString(R.string.KB_LOGIN_ERROR_KRS5));
    }

    private final KrsErrorResponse error;

    public KRSResponseException(KrsErrorResponse krsErrorResponse){
        this.error = krsErrorResponse;
    }

    @Override
    public String getLocalizedMessage() {
        // Codes other than KRS-1 to KRS-5 give a null message; getMessage uses the same lookup.
        return messages.get(error.getCode());
    }

    @Override
    public String getMessage() {
        return messages.get(error.getCode());
    }
}
