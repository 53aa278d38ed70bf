/*
 * Lists three order states, each printing as its own text, and turns text into one of them
 * ignoring case.
 */
package app.library.model

enum class OrderStatus(private val status: String) {
    WAITING("WAITING"),
    BOUGHT("BOUGHT"),
    REFUSED("REFUSED");

    companion object {
        // Unknown or missing states fall back to WAITING
        fun parse(state: String?): OrderStatus {
            // Compares against toString, so "bought" or "BOUGHT" both give BOUGHT.
            for(v in values())
                if( v.toString().equals(state, true) )
                    return v
            return WAITING
        }
    }

    override fun toString(): String = status
}
