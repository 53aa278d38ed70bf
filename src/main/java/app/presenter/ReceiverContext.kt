/*
 * Presenter provider that also exposes a non-null receiver type.
 */
package app.presenter

import types.Presenter

interface ReceiverContext : PresenterProvider {
    val receiverType: Presenter
}
