package app.di

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.GetBookClubTitle

// factory definition
internal val GetBookClubTitleProvider:
        Function2<Scope, ParametersHolder, GetBookClubTitle> = { scopeArg, _ ->
    GetBookClubTitle(
        repository =
            scopeArg.get(BookClubRepository::class, null, null),
        velvitroRepository =
            scopeArg.get(VelvitroRepository::class, null, null),
    )
}
