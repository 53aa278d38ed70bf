/*
 * Builds the ExternalLinkActivity Intent once, at construction, with the title, URL and flags as
 * extras; open() only starts it, so repeated calls send the same extras.
 */
package app.ui.external

import android.content.Intent
import util.AppUtils
import androidx.appcompat.app.AppCompatActivity
import velvitro.reader_kotlin.utils.openmanager.view.ExternalLinkActivity

class BookDialog(
    private var activity: AppCompatActivity,
    title: String,
    url: String,
    resourceId: String?,
    isExperience: Boolean?,
    needRefererHeader: Boolean? = false
) {
    private var intent: Intent

    init {
        intent = Intent(activity, ExternalLinkActivity::class.java)
        intent.putExtra("bundler_title", title)
        intent.putExtra("bundle_need_referer_header", needRefererHeader)

        // When AppUtils finds an image source in url, the value from getImageSrc is sent instead
        // of the raw url.
        if (AppUtils.hasImageSource(url)) {
            intent.putExtra("bundler_url", AppUtils.getImageSrc(url))
        } else {
            intent.putExtra("bundler_url", url)
        }

        // A null or empty resourceId adds no bundler_resource_id key to the Intent.
        if (resourceId != null && resourceId.isNotEmpty()) {
            intent.putExtra(
                "bundler_resource_id", resourceId
            )
        }
        intent.putExtra("bundle_is_experience", isExperience)
    }

    fun open() {
        activity.startActivity(intent)

    }
}
