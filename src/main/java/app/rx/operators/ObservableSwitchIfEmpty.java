/*
 * RxJava operator that relays the source and, if the source completes without emitting, subscribes
 * to a fallback source instead. One SwitchIfEmptyObserver serves both subscriptions. Its
 * SequentialDisposable arbiter is handed to the downstream once and is updated from the source's
 * Disposable to the fallback's, so disposing reaches whichever one is active.
 */
package app.rx.operators;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public final class ObservableSwitchIfEmpty<T> extends AbstractObservableWithUpstream<T, T> {

    final ObservableSource<? extends T> other;

    public ObservableSwitchIfEmpty(ObservableSource<T> source, ObservableSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<>(downstream, this.other);
        downstream.onSubscribe(parent.arbiter);
        this.source.subscribe(parent);
    }

    static final class SwitchIfEmptyObserver<T> implements Observer<T> {
        final Observer<? super T> downstream;

        final ObservableSource<? extends T> other;
        /**
         * Stays true until the first item or until the switch. onComplete uses it to decide
         * whether to fall back.
         */
        boolean empty;
        final SequentialDisposable arbiter;

        SwitchIfEmptyObserver(Observer<? super T> downstream, ObservableSource<? extends T> other) {
            this.downstream = downstream;
            this.other = other;
            this.empty = true;
            this.arbiter = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.arbiter.update(d);
        }

        @Override
        public void onNext(T value) {
            if (this.empty) {
                this.empty = false;
            }
            this.downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (this.empty) {
                this.empty = false;
                // empty is cleared before resubscribing so that if the fallback also completes
                // without items, the next onComplete goes downstream instead of subscribing to
                // other again. Two empty sources therefore give a single onComplete.
                this.other.subscribe(this);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
