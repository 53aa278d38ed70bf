/*
 * Prepares a NubePlayerActivity Intent holding the URL, plus a title and a product type that init
 * picks once; open() starts it.
 */
package app.ui.external

import android.content.Intent
import app.quanerel.LoanRecord
import app.product.NubeProduct
import androidx.appcompat.app.AppCompatActivity
import velvitro.reader_kotlin.utils.openmanager.view.nubeplayer.NubePlayerActivity

class ScormLauncher(
    private var activity: AppCompatActivity,
    loan: LoanRecord?,
    url: String,
    title: String?
) {
    private var intent = Intent(activity, NubePlayerActivity::class.java)

    init {
        intent.putExtra("bundle_nubereader_url", url)
        // A non-empty title wins and always gives NUBE_PLAYER, whatever the loan holds. Otherwise
        // the loan's title is used, and its isScorm flag picks NUBE_COURSE or NUBE_PLAYER.
        if (title != null && title.isNotEmpty()) {
            intent.putExtra("bundle_nubereader_title", title)
            intent.putExtra("bundle_nubereader_type", NubeProduct.NUBE_PLAYER)
        } else if (loan != null && loan.title.isNotEmpty()) {
            intent.putExtra("bundle_nubereader_title", loan.title)
            intent.putExtra(
                "bundle_nubereader_type",
                if (loan.isScorm) NubeProduct.NUBE_COURSE else NubeProduct.NUBE_PLAYER
            )
        } else {
            // This branch is reached when no title is usable. The loan must be non-null here, no
            // title extra is written, and isScorm alone picks the type.
            intent.putExtra(
                "bundle_nubereader_type",
                if (loan!!.isScorm) NubeProduct.NUBE_COURSE else NubeProduct.NUBE_PLAYER
            )
        }
    }

    fun open() {
        activity.startActivity(intent)
    }
}
