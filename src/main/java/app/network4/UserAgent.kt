/*
 * Builds a User-Agent of the form name/version (package; build:code; Android release), taking the
 * name from the libraryName resource with accents stripped. A missing package yields an empty
 * version name and code 0.
 */
package app.network4

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import es.velvitro.digcomp.R
import java.text.Normalizer

internal object UserAgent {

    fun buildUserAgent(context: Context): String {
        val packageName = context.packageName

        var versionName: String
        var versionCode: Int

        try {
            val info = context.packageManager.getPackageInfo(
                packageName,
                0
            )

            versionName = info.versionName ?: ""
            versionCode = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = ""
            versionCode = 0
        }

        return try {
            String.format(
                "%1\$s/%2\$s (%3\$s; build:%4\$s; Android %5\$s)"
                , stripDiacritics(context.getString(R.string.libraryName))
                , versionName
                , packageName
                , versionCode.toString()
                , Build.VERSION.RELEASE
            )
        } catch (e: Exception) {
            // Any failure while reading the resource or formatting falls back to the WebView
            // default user agent.
            WebSettings.getDefaultUserAgent(context)
        }
    }

    fun stripDiacritics(text: String): String {
        val nfdNormalizedString = Normalizer.normalize(
            text,
            Normalizer.Form.NFD
        )

        // NFD splits accented letters into a base letter plus combining marks, which this pattern
        // removes, so "Café" becomes "Cafe".
        val pattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()

        return nfdNormalizedString.replace(
            pattern,
            ""
        )
    }
}
