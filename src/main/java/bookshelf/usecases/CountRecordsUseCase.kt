package bookshelf.usecases

import data.LoansRepository

class CountRecordsUseCase(
    private val repository: LoansRepository,
) {

    /**
     * Returns the repository count synchronously, with no flow involved.
     */
    operator fun invoke(): Int = repository.getCount()
}
