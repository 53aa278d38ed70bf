// Stand-in for Firebase Performance's URLConnection instrumentation: firebase-perf is not served by
// any registry here. instrument hands back the connection it is given, unchanged; nothing is
// measured or reported.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
