/*
 * Reports the repository's onboarding-done flag as the session-active result.
 */
package usecase.account

import app.repository2.UserAccountRepository

class IsSessionActive(private val repository: UserAccountRepository) {

    operator fun invoke(): Boolean = repository.isOnboardingDone()
}
