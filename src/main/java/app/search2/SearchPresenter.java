/*
 * Runs the book club URL use case from Koin for an id and passes its error or success on to a
 * SearchCallback.
 */
package app.search2;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import usecases.bookclub.GetBookClubUrlUseCase;

/**
 * Adapts the Kotlin lambda callbacks of GetBookClubUrlUseCase to the Java SearchCallback interface.
 */
public class SearchPresenter {

    /**
     * Lazy, so the use case is resolved from Koin on the first search, not when the presenter is
     * built.
     */
    private final Lazy<GetBookClubUrlUseCase> service =
            KoinJavaComponent.inject(GetBookClubUrlUseCase.class);

    public void search(String id, SearchCallback callback) {

        service.getValue().invoke(
                id,

                error -> forwardError(callback, error),

                () -> forwardSuccess(callback)
        );
    }

    /**
     * Returns Unit because the Kotlin lambda needs one; the callback runs on whichever thread the
     * use case calls it from.
     */
    private static kotlin.Unit forwardError(
            SearchCallback callback,
            String error
    ) {

        callback.onError(error);

        return kotlin.Unit.INSTANCE;
    }

    private static kotlin.Unit forwardSuccess(
            SearchCallback callback
    ) {

        callback.onSuccess();

        return kotlin.Unit.INSTANCE;
    }
}
