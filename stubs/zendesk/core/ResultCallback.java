// Stand-in for the Zendesk SDK's result callback (the code had it under a scrambled name): the
// Zendesk SDKs are not served by any registry here. Callers pass one to a stand-in call and are
// told the outcome on onSuccess or onError.
package zendesk.core;

public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorInfo error);
}
