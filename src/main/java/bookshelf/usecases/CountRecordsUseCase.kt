package bookshelf.usecases

import authentication.ReaderRepository

class CountRecordsUseCase(
    private val repository: ReaderRepository,
) {

    /**
     * Returns the repository count synchronously, with no flow involved.
     */
    operator fun invoke(): Int = repository.getCount()
}
