package history

import com.google.gson.annotations.SerializedName

/**
 * The patron's reading history as the history service sends it.
 */
data class HistoryResponse(
    @SerializedName("items") val items: List<HistoryItemResponse>?
)
