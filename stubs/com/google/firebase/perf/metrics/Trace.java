// Stand-in for Firebase Performance's Trace: firebase-perf is not served by any registry here. A
// trace only times itself (start to stop, on the monotonic clock); nothing is reported anywhere.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {

    private final String name;
    private long startNanos = -1;
    private long stopNanos = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        startNanos = SystemClock.elapsedRealtimeNanos();
        stopNanos = -1;
    }

    public void stop() {
        if (startNanos >= 0) {
            stopNanos = SystemClock.elapsedRealtimeNanos();
        }
    }

    /** Time from start to stop in milliseconds, or -1 while the trace has not run to its stop. */
    public long getDurationMillis() {
        return stopNanos < 0 ? -1 : (stopNanos - startNanos) / 1_000_000L;
    }
}
