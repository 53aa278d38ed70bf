/*
 * RxJava operator that moves the subscription to the upstream source onto a given Scheduler.
 * subscribeActual gives the downstream a SubscribeOnObserver right away and then schedules a
 * SubscribeTask that subscribes the source on the scheduler. The observer passes every signal
 * through unchanged. It holds two disposables, the scheduled task in itself and the upstream
 * subscription in the upstream field, and dispose cancels both.
 */
package app.rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class ObservableSubscribeOn<T> extends AbstractObservableWithUpstream<T, T> {
    final Scheduler scheduler;

    public ObservableSubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> subscribeOnObserver = new SubscribeOnObserver<>(observer);
        // onSubscribe is called before scheduling, so the downstream can dispose even before the
        // task runs. The task's Disposable is then stored once in the observer itself.
        observer.onSubscribe(subscribeOnObserver);
        subscribeOnObserver.setDisposable(this.scheduler.scheduleDirect(new SubscribeTask(subscribeOnObserver)));
    }

    final class SubscribeTask implements Runnable {
        private final SubscribeOnObserver<T> parent;

        SubscribeTask(SubscribeOnObserver<T> subscribeOnObserver) {
            this.parent = subscribeOnObserver;
        }

        @Override
        public void run() {
            // This runs on the scheduler, so any side effects of subscribing to the source happen
            // on that scheduler's thread.
            ObservableSubscribeOn.this.source.subscribe(this.parent);
        }
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        final AtomicReference<Disposable> upstream;

        SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<>();
        }

        void setDisposable(Disposable disposable) {
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce keeps only the first Disposable. If the observer was already disposed, the
            // incoming one is disposed at once.
            DisposableHelper.setOnce(this.upstream, disposable);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the scheduled-task slot is checked. dispose marks that slot as well, so this
            // becomes true after dispose.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }
    }
}
