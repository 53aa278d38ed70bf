package bookshelf.usecases

import data.LoansRepository

class SetSortOrderUseCase(
    private val repository: LoansRepository,
) {

    operator fun invoke(sortOrder: Int) {
        // The sort order is stored as a plain int preference without validation.
        repository.setPreferenceInt(sortOrder)
    }
}
