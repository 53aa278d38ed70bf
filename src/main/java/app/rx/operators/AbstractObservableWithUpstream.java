package app.rx.operators;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * An Observable that transforms the items of one upstream source.
 */
abstract class AbstractObservableWithUpstream<T, U> extends Observable<U> {

    protected final ObservableSource<T> source;

    AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }
}
