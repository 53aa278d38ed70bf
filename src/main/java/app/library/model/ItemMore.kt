package app.library.model

/**
 * Both values are required integers; showItem is displayed, valueItem is the element's value.
 */
data class ItemMore(
    val showItem: Int,  // La valeur à afficher
    val valueItem: Int // La valeur de l'élément
)
