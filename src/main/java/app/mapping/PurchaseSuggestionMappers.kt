package app.mapping

import app.library.model.PurchaseSuggestion
import suggestions.UiPurchaseSuggestion

/**
 * A purchase suggestion as its list row shows it: requested on its creation date, answered on its
 * last change, and opening the catalogue record it was bought as, if any.
 */
fun PurchaseSuggestion.toDownloadInfo(): UiPurchaseSuggestion =
    UiPurchaseSuggestion(id, title, author, status, creationDate, modificationDate, record?.id)
