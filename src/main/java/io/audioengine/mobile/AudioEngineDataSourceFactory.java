package io.audioengine.mobile;

import android.content.Context;

import x9.i_2;

class AudioEngineDataSourceFactory implements i_2.a_2 {

    private final Context context;
    private final PersistenceEngine persistenceEngine;

    AudioEngineDataSourceFactory(Context context, PersistenceEngine persistenceEngine) {
        this.context = context;
        this.persistenceEngine = persistenceEngine;
    }

    /**
     * Each call builds a new MrCryptoFileDataSource sharing this factory's context and persistence
     * engine.
     */
    @Override public i_2 createDataSource() {
        return new MrCryptoFileDataSource(context, persistenceEngine);
    }
}
