/*
 * Prepares one catalog row for display. bind takes the catalog and chooses its title, maps its
 * records into adapter models, shows the navigate control and sets that control's content
 * description, all through LiveData the row observes.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import catalog.model.CatalogType
import catalog.model.CatalogUi
import app.mapping.toRecordUiAdapterModel
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class CatalogItemViewModel : BaseViewModel() {

    private val _records = MutableLiveData<List<RecordAdapterModel>>()
    val records: LiveData<List<RecordAdapterModel>> = _records

    private val _visibilityNavigate = MutableLiveData<Int>()
    val visibilityNavigate: LiveData<Int> = _visibilityNavigate

    private val _navigateContentDescription = MutableLiveData<String>()
    val navigateContentDescription: LiveData<String> = _navigateContentDescription

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    fun bind(itemView: View, item: CatalogUi, contentDescription: String) {
        _title.value = with(item) {
            // Generic catalogs carry their own titles keyed by preference; other types use a string resource
            when (this.topTen) {
                // The title is looked up by the current language code. If that code has no entry,
                // the catalog name is used instead.
                CatalogType.GENERIC.toString(), CatalogType.GENERIC_BY_SELECTION.toString(),
                "OLE" -> topTenTitles[handlePreferences.getLanguageCode()] ?: name
                else -> itemView.context.getString(
                    CatalogType
                        .fromName(this.topTen).getTitleResId()
                )
            }
        }
        // subList(0, size) spans the whole mapped list, so every record is kept.
        _records.value = item.records.map { it.toRecordUiAdapterModel() }.subList(0, item.records.size)
        _visibilityNavigate.value = View.VISIBLE
        _navigateContentDescription.value = contentDescription
    }
}
