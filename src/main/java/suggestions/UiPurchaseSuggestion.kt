/*
 * UI model for a purchase suggestion; every field is mutable except the nullable recordId.
 */
package suggestions

import app.library.model.OrderStatus

data class UiPurchaseSuggestion(
    var id: Int,
    var title: String,
    var author: String,
    var status: OrderStatus,
    var request: Long,
    var response: Long,
    val recordId: String?
)
