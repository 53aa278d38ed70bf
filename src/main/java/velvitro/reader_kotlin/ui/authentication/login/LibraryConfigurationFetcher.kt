/*
 * Requests the configuration for the selected library's URL, so _selectedLibrary must be set
 * first.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal class LibraryConfigurationFetcher(private val model: LoginViewModel) {

	operator fun invoke(param: Unit) = model.getLibraryConfigurationUseCase(url = model._selectedLibrary.url)
}
