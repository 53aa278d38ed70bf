/*
 * Returns true only when isFirstLoginDone and canChangePassword both hold, checked in that order.
 */
package usecase.account

import app.repository2.UserAccountRepository

class CanSync(private val repository: UserAccountRepository) {

    operator fun invoke(): Boolean =
        repository.isFirstLoginDone() && repository.canChangePassword()
}
