package bookshelf.usecases

import data.LoansRepository

class SyncStatusUseCase(
    private val repository: LoansRepository,
) {

    /**
     * Reports whether the repository considers the user authenticated.
     */
    operator fun invoke(): Boolean = repository.isUserAuthenticated()
}
