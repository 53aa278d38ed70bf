/*
 * Declares a factory that builds a Provider from a given client.
 */
package app.provider

import qg.l_2

interface ProviderFactory {
    fun create(client: l_2): Provider
}
