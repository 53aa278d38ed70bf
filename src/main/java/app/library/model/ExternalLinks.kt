package app.library.model

// Modèle pour contenir une liste de titres
class ExternalLinks {
    /**
     * Null means no list was set, which differs from an empty list of titles.
     */
    var items: List<Title>? = null
}
