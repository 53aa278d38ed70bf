package io.audioengine.mobile;

import rxrelay.BehaviorRelay;

import rx.Observable;

class PlayerStateBus {

    /**
     * Unlike PlayerEventBus, this relay is not wrapped in SerializedRelay, so concurrent sends are
     * not serialized.
     */
    private final BehaviorRelay<PlayerState> subject =
            BehaviorRelay.d0(PlayerState.IDLE);

    public boolean hasObservers() {
        return subject.b0();
    }

    public void send(PlayerState state) {
        subject.call(state);
    }

    public Observable<PlayerState> toObserverable() {
        return subject;
    }
}
