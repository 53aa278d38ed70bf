/*
 * Maps each catalog type to a string key and to a title string resource. toString returns the key
 * and fromName matches on it ignoring case, so fromName(t.toString()) gives back t for every
 * constant. Unknown or null names fall back to GENERIC.
 */
package catalog.model

import es.velvitro.digcomp.R

/**
 * catalog is the key that toString returns; keys must stay distinct ignoring case, because
 * fromName takes the first match.
 */
enum class CatalogType (private val catalog: String) {

    JUST_ARRIVED              ("novedades"),
    MOST_VISITED              ("masvisitados"),
    MOST_VISITED_LAST_MONTH   ("masvisitadosultimos30dias"),
    MOST_POPULAR              ("masprestados"),
    MOST_POPULAR_LAST_MONTH   ("masprestadosultimos30dias"),
    FEATURED                  ("destacados"),
    RECOMMENDED_FOR_YOU       ("recommendedForYou"),
    GENERIC                   ("generic"),
    GENERIC_BY_SELECTION      ("genericBySelection"),
    TRENDING_NOW              ("trendingNow");

    override fun toString(): String {
        return catalog
    }

    companion object{

        /**
         * A null type equals no key, so it falls to GENERIC, as does any unmatched text;
         * "NOVEDADES" gives JUST_ARRIVED.
         */
        fun fromName(type: String?) =
            values().find {it.toString().equals(type, true)}
                ?: GENERIC
    }

    /**
     * GENERIC and GENERIC_BY_SELECTION have no branch of their own and take the else string.
     */
    fun getTitleResId() =
       when(this) {
            JUST_ARRIVED             -> R.string.STRING_CATALOGUE_TYPE_JUST_ARRIVED
            MOST_VISITED             -> R.string.STRING_CATALOGUE_TYPE_MOST_VISITED
            MOST_VISITED_LAST_MONTH  -> R.string.STRING_CATALOGUE_TYPE_MOST_VISITED_LAST_MONTH
            MOST_POPULAR             -> R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR
            MOST_POPULAR_LAST_MONTH  -> R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR_LAST_MONTH
            FEATURED                 -> R.string.STRING_CATALOGUE_TYPE_FEATURED
            RECOMMENDED_FOR_YOU      -> R.string.STRING_CATALOGUE_TYPE_RECOMMENDED_FOR_YOU
            TRENDING_NOW             -> R.string.CAROUSELS_TRENDING_NOW
            else                     -> R.string.STRING_HOLD_STATUS_WAITING
       }

}
