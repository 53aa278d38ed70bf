package app.di

import dispatchers.UiDispatcher
import app.usecase3.GetItemList
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel

/**
 * Factory for [BadgesViewModel] that resolves its dependencies from the scope.
 */
class BadgesViewModelFactory : Function2<nz.a_2, kz.a_2, BadgesViewModel> {
    /**
     * The params argument is ignored. The dispatcher and GetItemList are resolved from the scope,
     * and every call builds a new BadgesViewModel.
     */
    override fun invoke(scope: nz.a_2, params: kz.a_2): BadgesViewModel = BadgesViewModel(
        uiDispatcher = scope.f(UiDispatcher::class, null, null),
        getItemList = scope.f(GetItemList::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = BadgesViewModelFactory()
    }
}
