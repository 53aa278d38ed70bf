// Stand-in for Firebase Performance's OkHttp instrumentation: firebase-perf is not served by any
// registry here. execute runs the call as OkHttp does and times it with a Trace; nothing is
// reported anywhere.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.Trace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        Trace trace = new Trace(call.request().method() + " " + call.request().url());
        trace.start();
        try {
            return call.execute();
        } finally {
            trace.stop();
        }
    }
}
