/*
 * Declares a provider type that exposes a client property.
 */
package app.provider

import ag.z0_2
import qg.l_2

interface Provider : z0_2 {
    val client: l_2
}
