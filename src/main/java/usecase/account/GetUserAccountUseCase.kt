/*
 * Fetches the user account synchronously from the repository when invoked.
 */
package usecase.account

import app.user.model.UserAccount
import app.repository2.UserAccountRepository

internal class GetUserAccountUseCase(private val repository: UserAccountRepository) {

    operator fun invoke(): UserAccount = repository.getUserAccount()
}
