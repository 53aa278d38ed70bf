/*
 * Called with Unit, it returns the view model's client authorization token result.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal class AuthorizationTokenFetcher(private val model: LoginViewModel) {

	operator fun invoke(param: Unit) = model.getClientAuthorizationToken()
}
