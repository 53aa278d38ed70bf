package app.base;

/**
 * Base of the screen presenters: each one says what a refresh of its screen and an action sent by
 * the screen do.
 */
public abstract class BasePresenter {

    protected abstract void onRefresh();

    protected abstract void onAction(String action);
}
