/*
 * Holds an activity and a prepared intent for the RSS record detail screen. setupIntent must run
 * first, because startDetailForResult reads the lateinit fields and throws if they are unset.
 */
package app.rss2

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.records.view.RecordRssDetailActivity

class RssDetailNavigator {
    /**
     * The result comes back to the stored activity's onActivityResult with this request code of
     * 17.
     */
    private var requestCode = 17
    private lateinit var intent: Intent
    private lateinit var context: Activity

    fun startDetailForResult() {
        context.startActivityForResult(intent, requestCode)
        context.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top)
    }

    fun setupIntent(activity: FragmentActivity, cover: String, record: RecordAdapterModel) {
        context = activity
        intent = Intent(activity, RecordRssDetailActivity::class.java)
            .putExtra("ARG_RECORD_COVER", cover);
        intent.putExtra("ARG_RECORD", record)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }
}
