/*
 * An IOException that carries an HTTP status and error text as a CheckoutErrorMessage, built
 * either from an OkHttp response or from a title and message.
 */
package velvitro.reader.utils.network.exceptions;

import app.checkout.message.CheckoutErrorMessage;

import java.io.IOException;

import okhttp3.Response;

public class ResponseException extends IOException {

    private String message = "";
    private CheckoutErrorMessage detail;

    public ResponseException(Response response) {
        try {
            // The body is read once and the response is closed in both paths; an empty body falls
            // back to the status reason phrase, so a 404 with no body keeps the response's
            // message.
            final String content = response.body() != null ? response.body().string() : "";
            this.detail = new CheckoutErrorMessage(response.code(), content.isEmpty() ? response.message() : content);
            response.close();
        } catch (IOException e) {
            this.detail = new CheckoutErrorMessage(response.code(), response.message());
            response.close();
        }
    }

    public int getCode() {
        // For exceptions built from a response this is the HTTP status.
        return detail == null ? 0 : detail.getCheckoutId();
    }

    public CheckoutErrorMessage getDetail() {
        return detail;
    }

    @Override
    public String getLocalizedMessage() {
        return detail.toString();
    }

    @Override
    public String getMessage() {
        // Empty unless the title-and-message constructor was used.
        return message;
    }

    public ResponseException(String title, String message) {
        // detail is still null at this point, so getCode() returns 0 and the new detail gets code
        // 0.
        this.detail = new CheckoutErrorMessage(getCode(), title);
        this.message = message;
    }
}
