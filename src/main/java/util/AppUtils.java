/*
 * Static helpers for an Android app, covering dates and durations, colours and HTML, keyboard and
 * accessibility, device and package checks, file deletion, language names, string parsing and
 * error wrapping. Some helpers take a Context, while others pull the application Context,
 * PreferencesManager or GetConfigUseCase from Koin or ServiceLocator, so those can only run once
 * dependency injection is set up. The only shared state is the lazily filled isoCodeMap. Several
 * helpers call each other: deleteFile and clearDirectory recurse into each other,
 * formatRelativeDate builds on formatDateString and createDateFormat, getImageSrc relies on
 * hasImageSource and isNetworkUrl, and wrapError picks one of two private message helpers.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.digcomp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import catalog.LibraryType;

import common.NumberTextFormatter;
import app.preferences.PreferencesManager;
import app.preferences.AppUtilsKt;
import app.di.ServiceLocator;
import app.util.AppDirs;
import app.util.BitmapLoader;
import app.util.HexRatioTable;
import app.util.RelativeDateUtils;

import app.config.AccountType;
import app.config.AppConfiguration;

import app.crashreport.Logger;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

import org.json.JSONException;

import app.reader.settings2.ReaderTheme;

import retrofit2.HttpException;

import api.response.ConfigurationResponse;

import app.security.FileDeleter;

import app.usecase.GetConfigUseCase;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ProfileProvider;
import zendesk.core.ErrorInfo;
import zendesk.core.ResultCallback;
import zendesk.messaging.MessagingActivity;
import timber.log.Timber;
import org.koin.java.KoinJavaComponent;
import kotlin.Lazy;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsSession;
import org.json.JSONObject;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringSubstitutor;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Has only static members and is never instantiated within this class.
 */
public class AppUtils {


    /**
     * Formats the current month and year with the "MMMM yyyy" pattern in the given language, then
     * capitalises the first letter for languages that write month names in lower case. Any
     * exception, such as a null language reaching the Locale constructor, is printed and yields
     * null instead of a string.
     */
    public static String getMonthYear(String language) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", new Locale(language));
            return capitalizeFirst(formatter.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the runnable in runTask so that it fits a Kotlin function type, then passes it to
     * AppUtilsKt.runOnMainThread; the runnable's own code decides what actually runs.
     */
    public static void runAsync(Runnable runnable) {
        AppUtilsKt.runOnMainThread(() -> runTask(runnable));
    }

    // Adapts the runnable to a function returning Unit
    private static Unit runTask(Runnable runnable) {
        runnable.run();
        return null;
    }

    /**
     * Installs a new accessibility delegate, replacing any delegate the view already had. The
     * description is written into the node info each time the framework builds it, so it overrides
     * the view's own content description for accessibility services.
     */
    public static void setAccessibilityLabel(View view, final String description) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Set after the super call so the framework's default content description is
                // overwritten rather than restored.
                info.setContentDescription(description);
            }
        });
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Context comes from Koin instead of a parameter, so this works without a caller-supplied
        // context but needs Koin to be started.
        Lazy contextLazy = KoinJavaComponent.inject(Context.class);
        String androidId;
        try {
            androidId = Settings.Secure.getString(((Context) contextLazy.getValue()).getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any failure, including Koin being unavailable, produces this fixed marker string
            // rather than null.
            androidId = "not searched";
        }

        return androidId;
    }

    public static void showKeyboard(View view) {
        // Uses SHOW_IMPLICIT, which lets the system decline to show the keyboard in some cases;
        // the view normally needs focus for the request to take effect.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hiding needs the window token of the currently focused view, so nothing happens when the
     * activity is null or when no view has focus.
     */
    public static void hideKeyboardFromActivity(AppCompatActivity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Same as hideKeyboardFromActivity, but it takes the token from the given view; a null view or
     * a missing input service makes it a no-op.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Deletes every direct child through deleteFile. deleteFile calls back into clearDirectory, so
     * nested trees are emptied depth-first before each directory itself is deleted. A null
     * argument or a plain file does nothing.
     */
    public static void clearDirectory(File directory) {
        // listFiles() returns null on I/O error, or once the directory is gone (FileDeleter
        // deletes in the background), so it is called once and checked.
        File[] files = directory != null && directory.isDirectory() ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /**
     * Uses the given context's display metrics and keeps the fractional result, unlike pxFromDp,
     * which truncates.
     */
    public static float dipToPixels(float dipValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * The value depends only on the isTablet resource flag: 48 on tablets and 18 otherwise,
     * returned unconverted.
     */
    public static int getPaddingLarge() {
        return isTablet() ? 48 : 18;
    }

    /**
     * Tablets get 16 and other devices get 8, also unconverted.
     */
    public static int getPaddingSmall() {
        return isTablet() ? 16 : 8;
    }

    public static boolean isKeyboardShown() {
        // Gets the Context from ServiceLocator instead of Koin.
        InputMethodManager imm = (InputMethodManager) ServiceLocator.get(Context.class)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // True only when the input service exists and reports that an editor is currently
        // accepting text input.
        return imm != null && imm.isAcceptingText();
    }

    public static int pxFromDp(final int paddingDp) {
        // Uses the system resources' density and truncates toward zero. For example, 18 dp at
        // density 2.625 gives 47.25, which becomes 47.
        return (int) (paddingDp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Opens the Zendesk messaging screen with pre-chat form, agent availability and transcript
     * enabled, then tags the visitor profile with app and library identifiers. The screen is shown
     * before the tags are sent, and the tag result is only logged, so a tagging failure never
     * affects the chat.
     */
    public static void openSupportChat(final String libraryName, Context context) {
        ChatConfiguration chatConfiguration = ChatConfiguration.builder()
                .withPreChatFormEnabled(true)
                .withAgentAvailabilityEnabled(true)
                .withTranscriptEnabled(true)
                .build();

        MessagingActivity.builder()
                .withEngines(ChatEngine.engine())
                .show(context, chatConfiguration);

        ProfileProvider userData = Chat.INSTANCE.providers().profileProvider();
        List<String> tags = new ArrayList<>();
        tags.add("Name : " + context.getString(R.string.libraryName));
        tags.add("Library : " + libraryName);
        tags.add("ClientId : " + context.getString(R.string.libraryId));

        userData.addVisitorTags(tags, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Timber.tag("Zendesk - User data").i("Success");
            }

            @Override
            public void onError(ErrorInfo error) {
                Timber.tag("Zendesk - User data").i(error.getReason());
            }
        });
    }

    /**
     * A raw resource that fails to read comes back as "", and parsing "" throws JSONException, so
     * both a read failure and malformed JSON return null.
     */
    public static JSONObject readJsonResource(int resourceId, Context context) {
        String jsonString = readRawResource(resourceId, context);

        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8 through Commons IO; an IOException returns "" instead of
     * throwing. The caller still owns the stream.
     */
    public static String readStream(InputStream stream) {
        try {
            return IOUtils.toString(stream, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read before decoding it as
     * UTF-8. An IOException returns an empty string.
     */
    public static String readRawResource(int fileResorceId, Context context) {
        InputStream inputStream =
                context.getResources()
                        .openRawResource(fileResorceId);
        try {
            byte[] json = new byte[inputStream.available()];
            inputStream.read(json);
            inputStream.close();
            return new String(json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }


    /**
     * A new instance is created on each call because SimpleDateFormat is not safe to share between
     * threads; the pattern comes from RelativeDateUtils and follows the default locale.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat(RelativeDateUtils.getDayMonthYearPattern(), Locale.getDefault());
    }

    /**
     * Prefers the ranking menu title from the stored configuration. A missing configuration, label
     * set or ranking, or a null or empty title, falls back to the given string resource.
     */
    public static String getNameOrDefault(int defaultNameRes, Context context) {

        PreferencesManager preferencesManager = (PreferencesManager) KoinJavaComponent.inject(PreferencesManager.class).getValue();

        ConfigurationResponse userSession = preferencesManager.getConfigurationResponse();

        String name = "";
        if (userSession != null && userSession.getCustomLabels() != null && userSession.getCustomLabels().getRanking() != null) {
            name = userSession.getCustomLabels().getRanking().getMenuTitle();
        }

        if (name == null || name.isEmpty()) {
            name = context.getString(defaultNameRes);
        }


        return name;
    }

    /**
     * Formats in GMT so that a UTC midnight timestamp shows the same calendar day on every device.
     * formatTime below uses the device time zone instead.
     */
    public static String formatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(time);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }

    /**
     * Integer division splits the milliseconds. For example, 3,725,000 ms is 3,725 s, which is 1
     * h, 2 min and 5 s, giving "01:02:05". With 65,000 ms the hour part is 0, so the shorter form
     * "01:05" is used. Hours are not wrapped at 24. The padded string then goes through
     * NumberTextFormatter.
     */
    public static String formatElapsedTime(long elapsed) {
        long totalSeconds = elapsed / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int seconds = (int) (totalSeconds % 60);

        String timeString;
        if (hours > 0) {
            timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
        return NumberTextFormatter.format(timeString);
    }

    /**
     * Fills the HH, mm and ss placeholders of the FORMAT_HOUR string with zero-padded values. For
     * example, 90,000 ms gives hours "00", minutes "01" and seconds "30". Placeholders missing
     * from the localised string are simply skipped.
     */
    public static String formatDuration(long millis, Context context) {
        long totalSeconds = millis / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int seconds = (int) (totalSeconds % 60);

        String timeText = context.getString(R.string.FORMAT_HOUR);

        timeText = timeText.replace("HH", String.format(Locale.getDefault(), "%02d", hours));
        timeText = timeText.replace("mm", String.format(Locale.getDefault(), "%02d", minutes));
        timeText = timeText.replace("ss", String.format(Locale.getDefault(), "%02d", seconds));

        return timeText;
    }

    /**
     * Like formatDuration but without zero padding and without seconds. For example, 5,400,000 ms
     * gives 1 for HH and 30 for mm, and each number passes through NumberTextFormatter first.
     */
    public static String formatHoursMinutes(Context context, long millis) {
        long totalSeconds = millis / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds / 60) % 60);

        return context.getString(R.string.FORMAT_HOUR_STATISTICS)
                .replace("HH", NumberTextFormatter.format(String.valueOf(hours)))
                .replace("mm", NumberTextFormatter.format(String.valueOf(minutes)));
    }

    /**
     * Returns the pixel height of the display metrics held by the context's resources.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Reads the colour as a string resource and keeps only its last six characters, dropping a
     * leading alpha pair. For example, "#FF112233" has nine characters and becomes "#112233". A
     * string of six characters or fewer gets "#" put in front unchanged.
     */
    public static String getHexColorFromResource(int colorRes, Context context) {
        String hex = context.getString(colorRes);
        String baseHex = hex.length() > 6 ? hex.substring(hex.length() - 6) : hex;
        return "#" + baseHex;
    }

    /**
     * getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots are
     * null, so they are skipped. SRC_IN replaces each drawable's colour while keeping its alpha
     * shape.
     */
    public static void tintCompoundDrawables(AppCompatTextView target, int colorId) {
        for (Drawable drawable : target.getCompoundDrawables()) {
            if (drawable == null) continue;
            int color = ContextCompat.getColor(target.getContext(), colorId);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * When the model string already starts with the manufacturer, only the model is used, which
     * avoids a repeated brand. Otherwise the capitalised manufacturer is put before the model, and
     * the model is left as it is.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start or after whitespace. A leading non-letter keeps
     * the flag set, so "2nd gen" becomes "2Nd Gen".
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] array = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder result = new StringBuilder();
        for (char c : array) {
            if (capitalizeNext && Character.isLetter(c)) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Builds "name/version (package; build:code; Android release)" from the app label with
     * diacritics removed. A failed package lookup leaves the version as "" and the build as 0. Any
     * exception while formatting falls back to the WebView default user agent.
     */
    @SuppressLint("DefaultLocale")
    public static String getUserAgent() {
        String userAgent;
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();
        final String packageName = context.getPackageName();
        String versionName = "";
        int versionCode = 0;
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            userAgent = String.format("%1$s/%2$s (%3$s; build:%4$s; Android %5$s)",
                    removeDiacritics(context.getString(R.string.libraryName)),
                    versionName, packageName, versionCode, Build.VERSION.RELEASE);
        } catch (Exception ex) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }

        return userAgent;
    }

    /**
     * The mask drops the alpha byte, so 0x80FF0000 becomes "#FF0000", with upper-case digits
     * always padded to six.
     */
    public static String colorToHex(int colorResId, Context context) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorResId));
    }

    /**
     * Keeps the alpha byte first and prints lower case, so 0x80FF0000 becomes "#80ff0000".
     */
    public static String colorToHexWithAlpha(int colorResId, Context context) {
        return String.format("#%08x", ContextCompat.getColor(context, colorResId));
    }

    /**
     * Wraps the content in a page whose body background, text and link colours come from app
     * colour resources. The content is inserted as given, with no escaping.
     */
    public static String buildHtmlPage(String htmlContent, Context context) {
        return "<html><head><style>body {" +
                "    background-color: " + colorToHex(R.color.color_03, context) + ";\n" +
                "    color: " + colorToHex(R.color.text_color_default, context) + "\n" +
                "}" +
                "a {" +
                "    color: " + colorToHex(R.color.app_color, context) + "\n" +
                "}" +
                "</style></head>" +
                "<body>" + htmlContent + "</body></html>";
    }

    /**
     * Same page as buildHtmlPage, but body colours come from the reader theme; link colours still
     * use the app colour.
     */
    public static String buildHtmlPageWithTheme(String htmlContent, ReaderTheme readerTheme, Context context) {
        return "<html><head><style>body {" +
                "    background-color: " + readerTheme.getPopUpHtml(context) + ";\n" +
                "    color: " + readerTheme.getCaption1Html(context) + "\n" +
                "}" +
                "a {" +
                "    color: " + colorToHex(R.color.app_color, context) + "\n" +
                "}" +
                "</style></head>" +
                "<body>" + htmlContent + "</body></html>";
    }

    /**
     * Tries a yyyy-MM-dd date first and shows it in the default short date style. A parse failure
     * is not fatal: an all-digit string is treated as epoch milliseconds, and anything else is
     * returned unchanged.
     */
    public static String formatIsoDate(String isoDate) {
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            Date date = isoFormat.parse(isoDate);
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());
        } catch (ParseException e) {
            // The regex also accepts a decimal such as "12.5", whose fraction of a millisecond is
            // dropped.
            if (isoDate.matches("\\d+(?:\\.\\d+)?")) {
                long timestamp = (long) Double.parseDouble(isoDate);
                return DateFormat.getDateInstance(DateFormat.SHORT).format(timestamp);
            }
            return isoDate;
        }
    }

    /**
     * Parses the input with the default locale's short date style and re-prints it as dd/MM/yyyy.
     * Input that does not parse is printed as a stack trace and gives "".
     */
    public static String formatShortDate(String dateString) {
        try {
            java.text.DateFormat currentFormat = DateFormat.getDateInstance(DateFormat.SHORT);

            Date date = currentFormat.parse(dateString);

            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            return targetFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Converts a compact yyyyMMdd string into the pattern from createDateFormat. Unparseable input
     * is returned unchanged, because formattedDate starts as the input.
     */
    public static String formatDateString(String inputDate) {
        String formattedDate = inputDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat outputFormat = AppUtils.createDateFormat();
        try {
            formattedDate = outputFormat.format(sdf.parse(inputDate));
        } catch (ParseException ignored) {
        }
        return formattedDate;
    }

    /**
     * Parses yyyyMMdd in GMT, then adds a relative suffix to the long date on API levels above 22.
     * Under 7 days it uses formatRelativeDate, and under 56 days it uses formatRelativeWithinWeek;
     * older dates get no suffix. A future date gives a negative diff and takes the first branch.
     * If parsing fails, both values stay 0, so diff is 0 and the first branch runs with millis 0.
     */
    public static String formatRelativeDate(String inputDate) {
        long millis = 0, relativeMillis = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            millis = sdf.parse(inputDate).getTime();
            relativeMillis = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String longDate = formatDateString(inputDate);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            long diff = relativeMillis - millis;
            if (diff < 86400000 * 7) { //menos de una semana
                longDate += " - " + RelativeDateUtils.formatRelativeDate(millis);

            } else if (diff < (long) 86400000 * 56) { //menos de dos meses
                longDate += " - " + RelativeDateUtils.formatRelativeWithinWeek(millis);
            }
        }
        return longDate;
    }

    /**
     * True when any of three build properties contains its marker substring; the matches are
     * case-sensitive.
     */
    public static boolean isOfreadDevice() {
        return Build.PRODUCT.contains("FOCUS")
                || Build.DISPLAY.contains("OFRead")
                || Build.MANUFACTURER.contains("Boyue");
    }

    /**
     * An uninstalled package throws NameNotFoundException and gives false; an installed one
     * reports its enabled flag.
     */
    public static boolean isPackageEnabled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when either of two system feature flags is present; a null package manager gives false.
     */
    public static boolean isArcDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && (packageManager.hasSystemFeature("org.chromium.arc")
                || packageManager.hasSystemFeature("org.chromium.arc.device_management"));
    }

    /**
     * DEFAULT accepts padded input and throws IllegalArgumentException on bad Base64.
     */
    public static byte[] base64Decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Encodes with the default charset. DEFAULT mode wraps lines at 76 characters and ends the
     * output with a newline, so callers that need a single line must strip it.
     */
    public static String base64Encode(String text) {
        return new String(Base64.encode(text.getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Writes two lower-case hex digits per byte, high nibble first. Masking with 0xF discards sign
     * extension, so the byte 0xA5 gives "a5". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte value : bytes) {
            hex.append(Character.forDigit((value >>> 4) & 0xF, 16));
            hex.append(Character.forDigit(value & 0xF, 16));
        }
        return hex.toString();
    }

    /**
     * This and the three checks below read boolean resources from the Koin application Context, so
     * the answer follows the resource qualifiers of the current configuration.
     */
    public static boolean isWideScreen() {
        return ((Context) KoinJavaComponent.inject(Context.class).getValue()).getResources().getBoolean(R.bool.isWide);
    }

    public static boolean isTablet() {
        return ((Context) KoinJavaComponent.inject(Context.class).getValue()).getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isReaderTablet() {
        return ((Context) KoinJavaComponent.inject(Context.class).getValue()).getResources().getBoolean(R.bool.isReaderTablet);
    }

    public static boolean isFullChromebook() {
        return ((Context) KoinJavaComponent.inject(Context.class).getValue()).getResources().getBoolean(R.bool.isViewFullChromebook);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Upper-cases only the first character with the default locale; null and "" are returned as
     * they are.
     */
    public static String capitalizeFirst(String input) {
        if (input == null || input.length() == 0) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * Maps ISO 639-2 bibliographic codes to their terminology forms, plus two special codes mapped
     * to localised strings. It is filled once, on first use, using the context passed to that
     * first call.
     */
    private static HashMap<String, String> isoCodeMap;

    /**
     * Locale returns the code itself when it has no display name for it, so a result as long as
     * the input is treated as unknown and the raw code is returned. For example, "ger" maps to
     * "deu" and gives a full language name, while "xyz" stays "xyz".
     */
    public static String getLanguageDisplayName(String languageCode, Context context) {
        String normalizedCode = normalizeLanguageCode(languageCode, context);
        String languageName = new Locale(normalizedCode).getDisplayLanguage();
        languageName = AppUtils.capitalizeFirst(languageName);
        return languageName.length() != languageCode.length() ? languageName : languageCode;
    }

    /**
     * Codes not in the map are returned unchanged.
     */
    private static String normalizeLanguageCode(String languageCode, Context context) {
        if (isoCodeMap == null) {
            isoCodeMap = new HashMap<>();
            isoCodeMap.put("alb", "sqi");
            isoCodeMap.put("arm", "hye");
            isoCodeMap.put("baq", "eus");
            isoCodeMap.put("tib", "bod");
            isoCodeMap.put("bur", "mya");
            isoCodeMap.put("cze", "ces");
            isoCodeMap.put("chi", "zho");
            isoCodeMap.put("wel", "cym");
            isoCodeMap.put("ger", "deu");
            isoCodeMap.put("dut", "nld");
            isoCodeMap.put("gre", "ell");
            isoCodeMap.put("per", "fas");
            isoCodeMap.put("fre", "fra");
            isoCodeMap.put("ice", "isl");
            isoCodeMap.put("geo", "kat");
            isoCodeMap.put("mac", "mkd");
            isoCodeMap.put("mao", "mri");
            isoCodeMap.put("may", "msa");
            isoCodeMap.put("rum", "ron");
            isoCodeMap.put("slo", "slk");
            // These two entries are localised strings from the first caller's context and are not
            // refreshed after a locale change.
            isoCodeMap.put("mis", context.getString(R.string.ISO_CODE_MIS));
            isoCodeMap.put("und", context.getString(R.string.ISO_CODE_UND));
        }
        return isoCodeMap.get(languageCode) != null ? isoCodeMap.get(languageCode) : languageCode;
    }

    /**
     * Returns the src attribute of the first img element, or "" when hasImageSource rejects the
     * content.
     */
    public static String getImageSrc(String content) {
        if (!AppUtils.hasImageSource(content)) {
            return "";
        }

        return Jsoup.parse(content).select("img").get(0).attr("src");
    }

    /**
     * Requires both accessibility and touch exploration to be on, which is how a spoken-feedback
     * screen reader shows up.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isScreenReaderEnabled = false;
        if (accessibilityManager != null) {
            isScreenReaderEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        }
        return isScreenReaderEnabled;
    }

    /**
     * A bare network URL is rejected before Jsoup runs, so only HTML fragments are checked. True
     * only when the first img element has a src attribute.
     */
    public static boolean hasImageSource(String data) {
        if (AppUtils.isNetworkUrl(data)) {
            return false;
        }

        try {
            Elements images = Jsoup.parse(data).select("img");
            return images.size() > 0 && images.get(0).hasAttr("src");
        } catch (IndexOutOfBoundsException areImages) {
            return false;
        }
    }

    public static boolean isNetworkUrl(String data) {
        return URLUtil.isNetworkUrl(data);
    }

    /**
     * Reads the colour as a string. If it is longer than six characters, the two characters after
     * the first (the alpha pair of "#AARRGGBB") are looked up in HexRatioTable; otherwise "FF" is
     * used, meaning fully opaque input.
     */
    public static float getColorValue(int value, Context context) {
        float result = 0;
        String color = context.getString(value);

        if (color.length() > 6) {
            String lighteness = color.substring(1, 3);
            result = HexRatioTable.getRatio(lighteness.toUpperCase());
        } else {
            result = HexRatioTable.getRatio("FF");
        }

        return result;
    }

    /**
     * Derives the library type from the configured customer type and asks it for the action label
     * for this format. Without a configuration it falls back to the already-on-loan string.
     */
    public static String getFormatLabel(final Context context,
                                        final BookInfoFormat format) {
        GetConfigUseCase configUseCase = (GetConfigUseCase) KoinJavaComponent.inject(GetConfigUseCase.class).getValue();
        AppConfiguration appConfiguration = configUseCase.getConfig();

        if (appConfiguration != null) {
            LibraryType libraryType = LibraryType.fromLabel(appConfiguration.getCustomerTypeData().getDbValue());
            return libraryType.getActionText(context, format);
        }
        return context.getString(R.string.BUTTON_ALREADY_ON_LOAN);
    }

    /**
     * Same lookup as getFormatLabel, but it asks for the borrow label and falls back to the borrow
     * string.
     */
    public static String getBorrowLabel(final Context context) {
        GetConfigUseCase configUseCase = (GetConfigUseCase) KoinJavaComponent.inject(GetConfigUseCase.class).getValue();
        AppConfiguration appConfiguration = configUseCase.getConfig();

        if (appConfiguration != null) {
            LibraryType libraryType = LibraryType.fromLabel(appConfiguration.getCustomerTypeData().getDbValue());
            return libraryType.getBorrowText(context);
        }
        return context.getString(R.string.BUTTON_BORROW);
    }

    /**
     * Returns a string resource id instead of text, with the same library-type lookup and fallback
     * as getFormatLabel.
     */
    public static int getFormatButtonId(final BookInfoFormat format) {
        GetConfigUseCase configUseCase = (GetConfigUseCase) KoinJavaComponent.inject(GetConfigUseCase.class).getValue();
        AppConfiguration appConfiguration = configUseCase.getConfig();

        if (appConfiguration != null) {
            LibraryType libraryType = LibraryType.fromLabel(appConfiguration.getCustomerTypeData().getDbValue());
            return libraryType.getActionResId(format);
        }
        return R.string.BUTTON_ALREADY_ON_LOAN;
    }

    /**
     * Only the corporate and academic customer types get the access label; every other type, and a
     * missing configuration, gets the borrow label.
     */
    public static int getBorrowButtonId() {
        GetConfigUseCase configUseCase = (GetConfigUseCase) KoinJavaComponent
                .inject(GetConfigUseCase.class)
                .getValue();
        AppConfiguration appConfiguration = configUseCase.getConfig();

        if (appConfiguration != null) {
            if (appConfiguration.getCustomerTypeData().getDbValue().equals(AccountType.CORPORATE.toString())
                    || appConfiguration.getCustomerTypeData().getDbValue().equals(AccountType.ACADEMIC.toString())) {
                return R.string.BUTTON_ACCESS;
            }
        }
        return R.string.BUTTON_BORROW;
    }

    /**
     * NFD splits an accented letter into its base letter and combining marks, and the regex then
     * removes the marks, so "Café" becomes "Cafe". Letters with no decomposition stay unchanged.
     */
    public static String removeDiacritics(String text) {
        String normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        Matcher matcher = pattern.matcher(normalizedText);
        return matcher.replaceAll("");
    }

    /**
     * Colours the full length of the text with one foreground span.
     */
    public static SpannableStringBuilder colorText(String text, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Available bytes on the data partition are block size times available blocks. For example,
     * 4,096 × 1,000 is 4,096,000, and a file of exactly that size counts as insufficient, because
     * the comparison is >=.
     */
    public static boolean isStorageInsufficient(long fileSize) {
        boolean isStorageInsufficient = false;
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        long availableSpace = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
        if (fileSize >= availableSpace) {
            isStorageInsufficient = true;
        }
        return isStorageInsufficient;
    }

    /**
     * clearDirectory is a no-op for plain files; for directories it empties them first, so the
     * secure delete always receives an empty directory or a single file.
     */
    public static void deleteFile(File file) {
        clearDirectory(file);
        FileDeleter.Companion.secureDelete(file);
    }

    /**
     * True only when there is an active network and it reports itself as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    /**
     * Recursively scans the full book directory and secure-deletes each file whose name contains
     * the fragment, unless the name also contains "FREE". Any exception ends the scan silently,
     * leaving the remaining files in place.
     */
    public static void deleteFilesContaining(String fileName) {
        try {
            for (File file : FileUtils.listFiles(AppDirs.getFullBookDir(), null, true)) {
                if (file.isFile() && file.getName().contains(fileName) && !file.getName().contains("FREE")) {
                    FileDeleter.Companion.secureDelete(file);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Matches when the argument ends with a file's name, so a full path finds its last segment.
     * The first match in listing order is returned, and null is returned when nothing matches or
     * listing fails.
     */
    public static File findFileByName(String filename) {
        try {
            for (File file : FileUtils.listFiles(AppDirs.getFullBookDir(), null, true)) {
                if (filename.endsWith(file.getName())) {
                    return file;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Removes at most one trailing "[" or "("; null and "" come back unchanged.
     */
    public static String trimTrailingBracket(String text) {
        String result = text;
        if (result != null && !result.isEmpty()) {
            int last = text.length() - 1;
            if (result.substring(last).equals("[") ||
                    result.substring(last).equals("(")) {
                result = text.substring(0, last);
            }
        }

        return result;
    }

    /**
     * Splits on single spaces and skips the empty pieces left by repeated spaces. True only for
     * exactly one non-empty piece: "  hello " gives true, "a b" and "" give false. Tabs do not
     * separate words, so "a\tb" counts as one word.
     */
    public static boolean hasSingleWord(String input) {
        String[] words = input.split(" ");
        String word1 = "";
        String word2 = "";

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (word1.isEmpty()) {
                word1 = word;
            } else if (word2.isEmpty()) {
                word2 = word;
            }
        }

        return !word1.isEmpty() && word2.isEmpty();
    }

    /**
     * Drops every non-digit and joins the remaining digit groups, so "v1.2-3" gives 123. Null or
     * digit-free input gives 0. Digits too large for int throw NumberFormatException.
     */
    public static int parseDigits(String input) {
        String digits = "";
        if (input != null) {
            digits = input.replaceAll("\\D", "");
        }
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Null, blank, non-numeric and out-of-range input all give 0, which cannot be told apart from
     * a real "0".
     */
    public static int parseIntSafe(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getConfigMapping(String key) {
        PreferencesManager preferenceManager = (PreferencesManager) KoinJavaComponent
                .inject(PreferencesManager.class)
                .getValue();
        // Before any configuration is stored there is no map, and the key is returned unchanged.
        ConfigurationResponse configuration = preferenceManager.getConfigurationResponse();
        // Looks up the key in the configuration's themata map.
        HashMap<String, String> languageMap = configuration != null ? configuration.getThemata() : null;
        if (languageMap != null && languageMap.containsKey(key)) {
            key = languageMap.get(key);
            // A key that is present but mapped to null throws here instead of returning null.
            Objects.requireNonNull(key);
        }
        return key;
    }

    /**
     * Replaces {name} placeholders with map values; placeholders with no matching key stay in the
     * text.
     */
    public static String fillTemplate(String template, Map<String, String> mapOfData) {
        return StringSubstitutor.replace(template, mapOfData, "{", "}");
    }

    /**
     * Builds a Custom Tabs intent with the app's toolbar colour, slide animations and, when the
     * bitmap loads, a custom close icon. The same colour parameters are set for schemes 1 and 2,
     * the light and dark schemes, so the toolbar looks the same in both.
     */
    public static CustomTabsIntent.Builder createCustomTabBuilder(Context context, CustomTabsSession callback) {
        CustomTabColorSchemeParams customTabsConfig = new CustomTabColorSchemeParams
                .Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.color_14))
                .build();
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(callback);

        Bitmap closeIcon = BitmapLoader.loadBitmap(context, R.drawable.i_close_app);
        if (closeIcon != null) {
            builder.setCloseButtonIcon(closeIcon);
        }
        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
        builder.setColorSchemeParams(1, customTabsConfig);
        builder.setColorSchemeParams(2, customTabsConfig);

        return builder;
    }

    /**
     * Integer division truncates toward zero, so +5:30 (19,800 s) gives "+5" and -3:30 (-12,600 s)
     * gives "-3". Zero is shown as "+0".
     */
    public static String getTimezoneOffsetHours() {
        int offsetSeconds = getTimezoneOffsetSeconds();
        if (offsetSeconds >= 0) {
            return "+" + (offsetSeconds / 3600);
        } else {
            return String.valueOf(offsetSeconds / 3600);
        }
    }

    /**
     * Includes any daylight-saving shift that applies at the current instant.
     */
    public static int getTimezoneOffsetSeconds() {
        return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
    }

    /**
     * Returns a new Throwable that keeps only the original message and carries a single synthetic
     * stack frame built from the owner, method and line (with an empty file name). An empty
     * message is replaced by the HTTP error body for HttpException or by the localised message
     * otherwise. The log receives the resolved message, while the returned Throwable keeps the
     * original one.
     */
    public static Throwable wrapError(Throwable throwable, Class owner, String methodName, String message, int lineNumber) {
        Throwable errorWrapped = new Throwable(throwable.getMessage());

        errorWrapped.setStackTrace(new StackTraceElement[0]);
        if (errorWrapped.getCause() != null) {
            errorWrapped.getCause().setStackTrace(new StackTraceElement[0]);
        }

        StackTraceElement[] stacktraces = new StackTraceElement[1];
        StackTraceElement newStackTraceElement = new StackTraceElement(owner.getName(), methodName, "",
                lineNumber);
        stacktraces[0] = newStackTraceElement;
        errorWrapped.setStackTrace(stacktraces);
        if (errorWrapped.getCause() != null) {
            errorWrapped.getCause().setStackTrace(stacktraces);
        }

        message = message.isEmpty() ? throwable instanceof HttpException ?
                getHttpExceptionErrorMessage((HttpException) throwable) :
                getExceptionMessage(throwable) :
                message;

        Logger.log(message);

        return errorWrapped;
    }

    /**
     * Reads the error response body as a string; an IOException while reading gives "".
     */
    private static String getHttpExceptionErrorMessage(HttpException error) {
        String message;
        try {
            message = error.response().errorBody().string();
        } catch (IOException e) {
            message = "";
        }
        return message;
    }

    private static String getExceptionMessage(Throwable error) {
        return error.getLocalizedMessage();
    }

    /**
     * Finds the first run made of an optional http or https scheme, one or more letter-only labels
     * each followed by a dot, and then any characters other than whitespace and commas. Text with
     * no match, such as "hello world", is returned unchanged.
     */
    public static String extractUrl(String text) {
        String result = text;
        String regex = "\\b(?:https?://)?(?i:[a-z]+\\.)+[^\\s,]+\\b";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);

        if (m.find()) {
            result = m.group(0);
        }

        return result;
    }
}
