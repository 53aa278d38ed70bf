/*
 * Records diagnostic context for crash reports. The setters store custom keys on the Crashlytics
 * singleton, and those keys travel with later reports. Log lines and recorded exceptions go
 * straight to Crashlytics. Each key holds only its latest value, so context must be set before the
 * failure it explains is recorded. User details come from a LocalFileDataSource resolved through
 * Koin, and resource details come from a new BookRepository. Debug and warning output goes through
 * Timber instead and never reaches the crash report.
 */
package app.crashreport;

import android.content.Context;

import app.book.BookInfo2;
import app.book.BookRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.velvitro.digcomp.R;

import okhttp3.Request;
import okhttp3.Response;

import java.util.Date;
import java.util.Set;

import com.google.gson.Gson;

import timber.log.Timber;

import velvitro.reader.domain.login.RefreshToken;

import app.repository.LocalFileDataSource;

import app.library.model.RootStatus;

import util.AppUtils;
import org.koin.java.KoinJavaComponent;

/**
 * Thin wrapper around Firebase Crashlytics: custom keys, log lines and
 * recorded exceptions used by the feature classes.
 */
public class Logger {

    /**
     * These are the key names as they appear in reports: the string value shows there, not the
     * constant name, and several differ, such as KEY_VIDEO_AUDIO_IS_KNOWN, which is stored as
     * VIDEO_AUDIO.
     */
    public static final String KEY_ERROR_MESSAGE_BODY = "ERROR_MESSAGE_BODY";
    public static final String KEY_LOCAL_TIME_VALIDITY = "KEY_IS_VALID_LOCAL_CURRENT_TIME";
    public static final String KEY_VIDEO_AUDIO_IS_KNOWN = "VIDEO_AUDIO";
    public static final String KEY_NUBEREADER_IS_KNOWN = "NUBEREADER";
    public static final String KEY_ACTIVE_USER_BASEURL = "ACTIVATED_USER_NAME";
    public static final String KEY_ACTIVE_USER_ISACTIVE = "ACTIVATE_USER";
    public static final String KEY_APP_BUILD_VERSION = "BUILD_VERSION";
    public static final String KEY_APP_DEVICE_KEY = "DEVICE_KEY";
    public static final String KEY_CODE_DOWNLOAD_REQUEST = "CODE_DOWNLOAD_REQUEST";
    public static final String KEY_CODE_LAST_REQUEST = "CODE_LAST_REQUEST";
    public static final String KEY_REQUEST_URL = "REQUEST_URL";
    public static final String KEY_REQUEST_METHOD = "REQUEST_METHOD";
    public static final String KEY_DOWNLOAD_RESPONSE_URL = "DOWNLOAD_RESPONSE_URL";
    public static final String KEY_CONTENT_TYPE_DOWNLOAD_RESPONSE_URL = "CONTENT_DOWNLOAD_HEADER";
    public static final String KEY_REST_RESPONSE_URL = "REST_RESPONSE_URL";
    public static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    public static final String KEY_REFRESH_OLD_TOKEN = "KEY_REFRESH_OLD_TOKEN";
    public static final String KEY_REFRESH_INVALID_TOKEN = "KEY_REFRESH_INVALID_TOKEN";
    public static final String KEY_REFRESH_TOKEN_EXPIRE_DATE = "KEY_REFRESH_TOKEN_EXPIRE_DATE";
    public static final String KEY_URL_MAINTENANCE = "KEY_URL_MAINTENANCE";
    public static final String KEY_URL_DOWNLOAD_ERROR = "KEY_URL_DOWNLOAD_ERROR";
    public static final String KEY_MESSAGE_DOWNLOAD_ERROR = "KEY_MESSAGE_DOWNLOAD_ERROR";
    public static final String KEY_BOOKTITLE = "BOOKTITLE";
    public static final String KEY_ERROR_OPENING_RESOURCE_ID = "KEY_ERROR_OPENING_RESOURCE_ID";
    public static final String KEY_ERROR_OPENING_FORMAT = "KEY_ERROR_OPENING_FORMAT";
    public static final String KEY_ERROR_OPENING_HAS_STREAM_INFO = "KEY_ERROR_OPENING_HAS_STREAM_INFO";
    public static final String KEY_DEVICE_ROOTED = "KEY_DEVICE_ROOTED";
    /**
     * This is not a custom key; it is used only as the message of the marker cause that
     * logResourceOpeningError attaches.
     */
    private static final String ATTR_ERROR_OPENING_RESOURCE = "KEY_ERROR_OPENING_RESOURCE";

    public static void setBookTitle(String bookTitle) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_BOOKTITLE, bookTitle);
    }

    /**
     * The Context is needed only to read the app_version_complete string. The user is marked
     * active when the stored session id is non-empty, and the device key comes from
     * AppUtils.getAndroidId.
     */
    public static void setUserContext(Context context) {
        LocalFileDataSource localFileDataSource = KoinJavaComponent.<LocalFileDataSource>inject(LocalFileDataSource.class).getValue();

        FirebaseCrashlytics.getInstance().setUserId(localFileDataSource.getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ACTIVE_USER_BASEURL, localFileDataSource.getBaseUrl());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_APP_DEVICE_KEY, AppUtils.getAndroidId());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ACTIVE_USER_ISACTIVE, !localFileDataSource.getSessionId().isEmpty());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_APP_BUILD_VERSION, context.getString(R.string.app_version_complete));
    }

    public static void setErrorMessageBody(String errorMessage) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ERROR_MESSAGE_BODY, errorMessage);
    }

    public static void setLocalTimeValidity(boolean isValidTime) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LOCAL_TIME_VALIDITY, isValidTime);
    }

    public static void setVideoAudio(String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_VIDEO_AUDIO_IS_KNOWN, value);
    }

    public static void setNubereader(String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_NUBEREADER_IS_KNOWN, value);
    }

    public static void setDownloadResponseUrl(String url) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_DOWNLOAD_RESPONSE_URL, url);
    }

    /**
     * Stores the status code, and stores the Content-type header only when the header names
     * include that exact spelling; otherwise the content-type key keeps whatever an earlier call
     * set.
     */
    public static void logDownloadRequest(Response response) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_CODE_DOWNLOAD_REQUEST, response.code());
        Set<String> headers = response.headers().names();

        if (headers.contains("Content-type")) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_CONTENT_TYPE_DOWNLOAD_RESPONSE_URL,
                    response.header("Content-type"));
        }
    }

    public static void logRequest(Request request) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REQUEST_URL, request.url().toString());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REQUEST_METHOD, request.method());
    }

    public static void logRestResponse(Response response) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REST_RESPONSE_URL, response.request().url().toString());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_CODE_LAST_REQUEST, response.code());
    }

    /**
     * Writes a line of the form E/tag: text, so logError("Sync", "timeout") gives E/Sync: timeout.
     * Both catches discard failures, including a StackOverflowError, so logging cannot break the
     * caller; other Errors still propagate.
     */
    public static void logError(String tag, String text) {
        try {
            FirebaseCrashlytics.getInstance().log("E/" + tag + ": " + text);
        } catch (StackOverflowError stackEx) {
            // failures while logging are ignored
        } catch (Exception e) {
            // failures while logging are ignored
        }
    }

    public static void recordException(Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    /**
     * Serializes the whole token with a new Gson instance; a null token is stored as the literal
     * NULL, as in logOldRefreshToken.
     */
    public static void logInvalidRefreshToken(RefreshToken refreshToken) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REFRESH_INVALID_TOKEN,
                refreshToken == null ? "NULL" : new Gson().toJson(refreshToken));
    }

    public static void logOldRefreshToken(RefreshToken refreshToken) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REFRESH_OLD_TOKEN,
                refreshToken == null ? "NULL" : new Gson().toJson(refreshToken));
    }

    /**
     * Unlike the two Gson-based methods, this one uses the token's toString. A non-null text is
     * joined with a space, so text "refresh" gives "refresh " followed by the token string. A null
     * token stores NULL whatever the text.
     */
    public static void logRefreshToken(RefreshToken refreshToken, String text) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REFRESH_TOKEN,
                refreshToken == null ? "NULL" : text == null ? refreshToken.toString() : text.concat(" ").concat(refreshToken.toString()));
    }

    /**
     * expiredAt is read as milliseconds since the epoch and stored as Date.toString, which uses
     * the device's default time zone.
     */
    public static void logRefreshTokenExpireDate(long expiredAt) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_REFRESH_TOKEN_EXPIRE_DATE, (new Date(expiredAt)).toString());
    }

    /**
     * The cause's message, the key name KEY_URL_MAINTENANCE, sets these non-fatal reports apart
     * from others that carry the same message.
     */
    public static void recordMaintenanceError(String message) {
        Exception throwable = new Exception(message, new Throwable(KEY_URL_MAINTENANCE));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logDownloadError(String url, Throwable throwable) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_URL_DOWNLOAD_ERROR, url);
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_MESSAGE_DOWNLOAD_ERROR, throwable.getMessage());
    }

    /**
     * resourceId is looked up by name, and each key falls back to NULL when nothing is found. The
     * stream lookup runs only for a found resource because of the short-circuit. The three keys
     * are set before recordException so this report carries them.
     */
    public static void logResourceOpeningError(String resourceId, String message) {
        BookRepository repository = new BookRepository();
        BookInfo2 resource = repository.findResourceByName(resourceId);
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ERROR_OPENING_RESOURCE_ID,
                (resource != null ? resource.getId() : "NULL"));
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ERROR_OPENING_FORMAT,
                (resource != null && resource.getFormat() != null) ? resource.getFormat().toString() : "NULL");
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_ERROR_OPENING_HAS_STREAM_INFO,
                (resource != null && !repository.findBookStreams(resource.getId()).isEmpty()));

        Exception throwable = new Exception(message, new Throwable(ATTR_ERROR_OPENING_RESOURCE));
        FirebaseCrashlytics.getInstance().recordException(throwable);

    }

    /**
     * rooted must not be null, since its toString is what is stored.
     */
    public static void logDeviceRooted(RootStatus rooted) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_DEVICE_ROOTED, rooted.toString());
    }

    /**
     * Debug-console logging under the given tag.
     */
    public static Timber.Tree tag(String tag) {
        return Timber.tag(tag);
    }

    /**
     * Goes to Timber only, not to the crash report.
     */
    public static void debug(String tag, String text) {
        Timber.tag(tag).d(text);
    }

    public static void warning(String tag, String text) {
        Timber.tag(tag).w(text);
    }

    /**
     * Written to the crash report log as logError does.
     */
    public static void error(String tag, String text) {
        logError(tag, text);
    }

    public static void error(Throwable error) {
        recordException(error);
    }

    /**
     * A line in the crash report log.
     */
    public static void log(String text) {
        FirebaseCrashlytics.getInstance().log(text);
    }

    /**
     * Prefixes the tag without the E/ marker that logError adds.
     */
    public static void log(String tag, String text) {
        log(tag + ": " + text);
    }

    /**
     * Records the throwable as a non-fatal exception rather than a log line.
     */
    public static void log(Throwable error) {
        recordException(error);
    }

    /**
     * The event name is used as the tag, so the line reads event: text.
     */
    public static void logEvent(String event, String text) {
        log(event, text);
    }

    /**
     * A custom key of the crash reports.
     */
    public static void logPair(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

}
