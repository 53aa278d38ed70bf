/*
 * Lets a component expose its Presenter to callers that know only this interface.
 */
package app.presenter;

import presentation.Presenter;

public interface PresenterProvider {
    Presenter getPresenter();
}
