/*
 * Top-level Android helpers for store review and sharing, duration and date text, raw JSON
 * resources, device details, hashing and small UI checks. requestReview asks the Play review API
 * first and falls back to openAppStore, which, like a failed request, reaches the private
 * openStorePage. Both raw JSON loaders read through AppUtils.readJsonResource and parse with Gson.
 * dpToPixels supplies the corner radius used by createSkeletonLayout. The duration formatters join
 * numbers with plural suffixes from resources.
 */
package app.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.core.graphics.ColorUtils
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.mask.SkeletonShimmerDirection
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import devices.Device
import es.velvitro.digcomp.R
import util.AppUtils
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import oblevex.Oblevex
import androidx.appcompat.app.AppCompatActivity

/**
 * Both listeners run later, after this function has returned.
 */
fun requestReview(context: AppCompatActivity) {
    val manager = ReviewManagerFactory.create(context)

    val request = manager.requestReviewFlow()
    request.addOnSuccessListener { reviewInfo ->
        if (reviewInfo != null && reviewInfo.toString().contains("isNoOp=false")) {
            val flow = manager.launchReviewFlow(context, reviewInfo)
            flow.addOnSuccessListener { }
            flow.addOnFailureListener { failureReason -> failureReason.localizedMessage }
        } else {
            openAppStore(context)
        }
    }
    request.addOnFailureListener { exception ->
        openStorePage(context)
    }
}

fun openAppStore(context: Context) {
    openStorePage(context)
}

@SuppressLint("SimpleDateFormat")
fun formatTime(context: Context, milliseconds: Long, largeMaxHourValue: Boolean): String {
    val timeZone = TimeZone.getTimeZone("UTC")
    // Durations under 3,600,000 ms (one hour) use the minute format, and longer ones use the hour
    // format. For example, 90,000 ms uses the minute format and 5,400,000 ms uses the hour format.
    // UTC keeps the local offset from shifting a duration.
    val formatter = if (milliseconds < 3600000) {
        SimpleDateFormat(context.getResources().getString(R.string.FORMAT_MINUTE))
    } else {
        SimpleDateFormat(context.getResources().getString(R.string.FORMAT_HOUR))
    }
    formatter.setTimeZone(timeZone)
    var formattedTime = formatter.format(Date(milliseconds))
    // Only one leading zero is removed, so a text such as "05:00" becomes "5:00".
    if (largeMaxHourValue && formattedTime.startsWith("0")) {
        formattedTime = formattedTime.substring(1)
    }
    return formattedTime
}

fun dpToPixels(dp: Int): Int {
    // This uses the system display density, not the context. The result is truncated, so 4 dp at
    // density 2.75 gives 11.0, which becomes 11.
    return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
}

fun loadCustomLoginFields(context: Context): LinkedHashMap<String, Int> {
    // A missing resource falls back to an empty map, whose text "{}" parses to an empty result.
    val json = AppUtils.readJsonResource(R.raw.custom_login_field, context)
        ?: LinkedHashMap<String, Int>()
    // The TypeToken keeps the generic type, so Gson fills a LinkedHashMap in the order the keys
    // appear in the JSON.
    val type: Type = object : TypeToken<LinkedHashMap<String, Int?>?>() {}.type
    return Gson().fromJson(json.toString(), type)
}

fun createClientInfo(
    activated: Boolean,
    userId: String,
    clientCode: String,
    deviceId: String
): Device {
    // The model name is the manufacturer and the model joined by one space.
    val completeModelName = "${Build.MANUFACTURER} ${Build.MODEL}"
    return Device(
        deviceId,
        "",
        clientCode,
        userId,
        completeModelName,
        activated,
        0,
        0, deviceId, null)
}

fun formatDateTime(milliseconds: Long): String {
    // Unlike formatTime, this uses the device time zone. Month names follow the default locale.
    val formatter = SimpleDateFormat("dd MMM yyyy - HH:mm")
    formatter.timeZone = TimeZone.getDefault()
    return formatter.format(milliseconds)
}

@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): String {
    // The !! turns a null id into an exception, so null and a failed lookup both return "not
    // searched".
    return try {
        Settings.Secure.getString(context.contentResolver,  Settings.Secure.ANDROID_ID)!!
    } catch (e: Exception) {
        "not searched"
    }
}

fun digest2(text: String, algorithm: String): String {
    val digest = MessageDigest.getInstance(algorithm)
    // ISO-8859-1 gives one byte per character, so text.length covers every encoded byte.
    // Characters outside that set are replaced before hashing. An unknown algorithm name throws
    // from getInstance.
    digest.update(text.toByteArray(StandardCharsets.ISO_8859_1), 0, text.length)
    val hash = digest.digest()
    return AppUtils.bytesToHex(hash)
}

@SuppressLint("DiscouragedApi")
fun getResourceId(context: Context, resourceName: String?, resourceType: String?): Int {
    // getIdentifier returns 0 when no resource matches the name and type.
    return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName())
}

fun getInitials(name: String): String {
    // The regex keeps the first letter and the first letter of a last word that is at least two
    // characters long, so "john smith" gives "js". Case is kept.
    val regex: Regex = Regex("^\\s*([a-zA-Z]).*\\s+([a-zA-Z])\\S+$")
    var initials: String = regex.replace(name, "$1$2")

    // Without a match the name comes back unchanged and is cut to its first character. For
    // example, "Ana B" fails because "B" is one character, and it gives "A".
    if (initials.length > 2) {
        initials = initials.substring(0, 1)
    }
    return initials;
}

fun loadOblevex(context: Context): Oblevex {
    // A missing resource gives an empty Oblevex instead of a parse error.
    val json = AppUtils.readJsonResource(R.raw.oblevex, context) ?: return Oblevex(0f, "", emptyList())
    return Gson().fromJson(json.toString(), Oblevex::class.java)
}

fun createSkeletonLayout(context: Context, cornerRadius: Int = 4): SkeletonConfig {
    val maskColor = context.getResources().getColor(R.color.color_12)
    // The corner radius defaults to 4 dp and is converted to pixels.
    val maskCornerRadius = dpToPixels(cornerRadius).toFloat()
    val shimmerColor = context.getResources().getColor(R.color.color_13)
    val shimmerDuration = 2000L
    val shimmerDirection = SkeletonShimmerDirection.LEFT_TO_RIGHT
    val shimmerAngle = 0
    // The true argument turns the shimmer on. It runs for 2000 ms, left to right, at angle 0.
    return SkeletonConfig(
        maskColor,
        maskCornerRadius,
        true,
        shimmerColor,
        shimmerDuration,
        shimmerDirection,
        shimmerAngle
    )
}

fun formatPlayerDuration(context: Context, milliseconds: Long): String {
    // Integer division truncates each unit. For example, 3,725,000 ms is 3725 s, which gives hour
    // 1, minute 2 and second 5. Hours do not wrap at 24.
    val seconds = milliseconds / 1000
    val hour = (seconds / 3600).toInt()
    val minute = ((seconds / 60) % 60).toInt()
    val second = (seconds % 60).toInt()
    val hourText = hour.toString() + context.getResources().getQuantityString(R.plurals.PLAYER_HOUR_PLURALS, hour)
    val minuteText = minute.toString() + context.getResources().getQuantityString(R.plurals.PLAYER_MINUTE_PLURALS, minute)
    val secondText = second.toString() + context.getResources().getQuantityString(R.plurals.PLAYER_SECOND_PLURALS, second)
    // Minutes always appear, even at 0, but hours appear only when there is at least one.
    if (hour > 0) {
        return String.format("%s %s %s", hourText, minuteText, secondText)
    }
    return String.format("%s %s", minuteText, secondText)
}

fun formatTimeText(context: Context, time: String): String {
    val hourMinuteSecond: List<String>
    // A colon takes precedence over a dot as the separator.
    if (time.contains(":")) {
        hourMinuteSecond = time.split(":")
    } else if (time.contains(".")) {
        hourMinuteSecond = time.split(".")
    } else {
        hourMinuteSecond = listOf(time)
    }
    // Parts keep their original text, so "01:02:03" starts with "01", while the plural is chosen
    // from 1. A non-numeric part makes toInt throw.
    val timeText = if (hourMinuteSecond.size == 3) {
        val hour = hourMinuteSecond[0] + context.getResources().getQuantityString(R.plurals.PLAYER_HOUR_PLURALS, hourMinuteSecond[0].toInt())
        val minute = hourMinuteSecond[1] + context.getResources().getQuantityString(R.plurals.PLAYER_MINUTE_PLURALS, hourMinuteSecond[1].toInt())
        val second = hourMinuteSecond[2] + context.getResources().getQuantityString(R.plurals.PLAYER_SECOND_PLURALS, hourMinuteSecond[2].toInt())
        String.format("%s %s %s", hour, minute, second)
    } else if (hourMinuteSecond.size >= 2) {
        val minute = hourMinuteSecond[0] + context.getResources().getQuantityString(R.plurals.PLAYER_MINUTE_PLURALS, hourMinuteSecond[0].toInt())
        val second = hourMinuteSecond[1] + context.getResources().getQuantityString(R.plurals.PLAYER_SECOND_PLURALS, hourMinuteSecond[1].toInt())
        String.format("%s %s", minute, second)
    } else {
        ""
    }
    return timeText
}

fun isAccessibilityTouchEnabled(context: Context): Boolean {
    val stateOfAccessibility = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // This is true only when accessibility is on and touch exploration is also on.
    return stateOfAccessibility.isEnabled && stateOfAccessibility.isTouchExplorationEnabled
}

fun isDarkColor(color: Int): Boolean {
    // Luminance runs from 0 to 1. Mid grey 0x808080 scores about 0.216, so it counts as dark.
    return ColorUtils.calculateLuminance(color) < 0.6
}

fun isRtlLayout(context: Context): Boolean {
    // A layout direction of 1 matches View.LAYOUT_DIRECTION_RTL.
    return context.resources.configuration.layoutDirection == 1
}

private fun openStorePage(context: Context) {
    val uri = "https://play.google.com/store/apps/details?id=" + context.getPackageName()
    val browserIntent = Intent("android.intent.action.VIEW", Uri.parse(uri))
    context.startActivity(browserIntent)
}

fun runOnMainThread(action: () -> Unit) {
    // On the main thread the action runs at once, in order with the caller's code. From other
    // threads it is posted and this call returns before it runs.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        action()
    } else {
        Handler(Looper.getMainLooper()).post { action() }
    }
}

fun shareList(context: Context, listShared: String) {
    val appName = context.getString(R.string.app_name_branding)
    val share = context.getString(R.string.LISTS_SHARE_LIST)
    // The format receives the app name first and the list text second.
    val informationString = String.format(share, appName, listShared)

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, informationString)
    val title: String = context.getString(R.string.share_via)
    val chooser: Intent = Intent.createChooser(intent, title)
    context.startActivity(chooser)
}

fun recommendApp(context: Context) {
    val appName = context.getString(R.string.app_name_branding)
    val androidStoreUrl = "https://play.google.com/store/apps/details?id=" + context.packageName
    var shareMessage = context.getString(R.string.RECOMMEND_ANDROID_APP, appName, androidStoreUrl)
    val shareTitle = context.getString(R.string.RECOMMEND_APP_BY_EMAIL_TITLE, appName)

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    // The subject line is used by mail apps. The message embeds the same store link that
    // openStorePage opens.
    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
    intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
    val title: String = context.getString(R.string.share_via)
    val chooser: Intent = Intent.createChooser(intent, title)
    context.startActivity(chooser)
}
