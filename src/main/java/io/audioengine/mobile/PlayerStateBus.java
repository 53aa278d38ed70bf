/*
 * Keeps the current PlayerState in a BehaviorRelay seeded with IDLE, so every subscriber
 * immediately receives IDLE or the last state sent; unlike PlayerEventBus it has no
 * SerializedRelay wrapper, so concurrent send calls are not serialized here.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

class PlayerStateBus {

    private final BehaviorRelay<PlayerState> subject =
            BehaviorRelay.create(PlayerState.IDLE);

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void send(PlayerState state) {
        subject.call(state);
    }

    public Observable<PlayerState> toObserverable() {
        return subject;
    }
}
