/*
 * Lists language codes as radio buttons, each labelled with a string resource resolved in that
 * code's own locale, and checks the row whose code equals selectedLanguageCode. A tap passes the
 * row's code to onLanguageClicked. setSelectedLanguage moves the check by storing the new code and
 * redrawing the old and new rows.
 */
package dw

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LanguageItemBinding
import es.velvitro.digcomp.R
import java.util.Locale

class LanguageAdapter(
    private val languageCodes: List<String>,
    private var selectedLanguageCode: String = "",
    private val onLanguageClicked: (selectedLanguageCode: String) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    init {
        // Must be set before the adapter gets observers, or RecyclerView throws; it makes
        // getItemId take effect.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = languageCodes.size

    // The list of codes never changes, so a row's position is its stable id.
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languageCodes[position], languageCodes[position] == selectedLanguageCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding, onLanguageClicked)
    }

    fun setSelectedLanguage(selectedLanguageCode: String) {
        // When the stored code is empty, no old row is refreshed.
        val currentPosition: Int? = if (this.selectedLanguageCode != "") {
            languageCodes.indexOf(this.selectedLanguageCode)
        } else {
            null
        }
        val position = languageCodes.indexOf(selectedLanguageCode)
        this.selectedLanguageCode = selectedLanguageCode
        currentPosition?.let { notifyItemChanged(it) }
        // Example: with codes en, es, fr and en selected, choosing fr redraws rows 0 and 2, and
        // bind then checks only fr.
        notifyItemChanged(position)
    }


    class LanguageViewHolder(
        private val binding: LanguageItemBinding,
        private val onLanguageClicked: (languageCode: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(languageCode: String, isChecked: Boolean) {
            with(binding.radioButton) {
                text =
                    getLocalizedResources(context, Locale(languageCode)).getString(R.string.SELECTED_LANGUAGE)
                this.isChecked = isChecked
                setOnClickListener {
                    // Undoes the button's own toggle, so the check appears only when the row is
                    // rebound with the new selection.
                    this.isChecked = false
                    onLanguageClicked(languageCode)
                }
            }
        }

        private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
            var conf = context.resources.configuration
            // Works on a copy so setting the locale leaves the context's own configuration
            // unchanged.
            conf = Configuration(conf)
            conf.setLocale(desiredLocale)
            // createConfigurationContext returns a separate context whose resources resolve
            // strings for desiredLocale.
            val localizedContext = context.createConfigurationContext(conf)
            return localizedContext.resources
        }
    }
}
