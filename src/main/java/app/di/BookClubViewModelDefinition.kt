/*
 * Koin definition building a BookClubViewModel whose seven constructor arguments are each resolved
 * by type through get().
 */
package app.di

import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel
import org.koin.core.definition.Definition

val BookClubViewModelDefinition: Definition<BookClubViewModel> = {
    BookClubViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
    )
}
