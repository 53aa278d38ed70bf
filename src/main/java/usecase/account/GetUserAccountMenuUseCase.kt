/*
 * Returns the repository's account menu options for the given active flag, synchronously and
 * without filtering.
 */
package usecase.account

import app.user.model.UserAccountMenuOption
import app.repository2.UserAccountRepository

internal class GetUserAccountMenuUseCase(private val repository: UserAccountRepository) {

    operator fun invoke(active: Boolean): List<UserAccountMenuOption> =
        repository.getUserAccountMenuOptions(active)
}
