/*
 * Lists completed career plans as rows showing a name, a finish date and a certificate download
 * button. The owner assigns items and onCertificateClick. Each bind fills a recycled holder from
 * the item at its position, and a button click passes that item's certificate URL to the callback.
 */
package skills

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.career.CompletedCareerPlan
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.CareerPlanHistoryItemBinding
import java.text.DateFormat
import java.util.Locale

class CertificateAdapter : RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder>() {
    /**
     * While null, button clicks are ignored.
     */
    var onCertificateClick: ((certificateUrl: String) -> Unit)? = null
    /**
     * Every assignment rebinds all rows, even when the new list is equal to the old one.
     */
    var items: List<CompletedCareerPlan> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CertificateViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CertificateViewHolder(CareerPlanHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class CertificateViewHolder(val binding: CareerPlanHistoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CompletedCareerPlan) {
            with(binding) {
                root.apply {
                    careerPlanTitle.text = item.name
                    // Uses the medium date style in the device's default locale, looked up again
                    // on each bind.
                    finishDate.text =
                        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(item.finishDate)
                    downloadCertificateButton.apply {
                        setVisibleOrHiddenDefaulted(item.certificateUrl.isNotEmpty())
                        // Set on every bind, so a recycled holder never sends a previous row's
                        // URL.
                        setOnClickListener {
                            onCertificateClick?.invoke(item.certificateUrl)
                        }
                    }
                }
            }
        }

    }
}
