/*
 * Presenter provider that carries a name, which may be null.
 */
package app.presenter

import names.Name

interface NamedContext : PresenterProvider {
    val name: Name?
}
