package api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import app.model.address.AddressInfo;
import app.signup.network.RegisterServiceProvider;
import callback.ResultCallback;
import retrofit2.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import velvitro.reader.signUp.model.network.RegisterService;
import velvitro.reader.signUp.model.network.request.RequestField;

/**
 * The sign-up calls of one library (the base URL the sign-up screen was opened for), answered on
 * the main thread.
 */
public class ApiClient {

    private final RegisterService service;

    public ApiClient(String libraryUrl) {
        this.service = new RegisterServiceProvider(libraryUrl).createRegisterService();
    }

    public void loadRegisterOptions(String alias, int multipleId, RegisterCallback callback) {
        service.getRegisterOptions(alias, multipleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onError(errorMessage(e)));
    }

    public void signUp(String userName, String parentId, List<RequestField> fields, SignUpCallback callback) {
        service.signUp(userName, parentId, fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onSuccess(
                        response != null && response.has("message") ? response.get("message").getAsString() : ""),
                        e -> callback.onError(errorMessage(e)));
    }

    public void loadLocations(String text, ResultCallback<AddressInfo> callback) {
        service.getLocations(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * The server's "error" text of a refused call, else the failure's localized message: for a
     * refusal the session interceptor reports (ResponseException), the app's words for its code.
     */
    private static String errorMessage(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                JsonObject body = JsonParser.parseString(((HttpException) e).response().errorBody().string()).getAsJsonObject();
                if (body.has("error")) return body.get("error").getAsString();
            } catch (Exception ignored) {
            }
        }
        return e.getLocalizedMessage();
    }
}
