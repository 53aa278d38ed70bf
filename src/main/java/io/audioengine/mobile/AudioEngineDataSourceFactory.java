/*
 * Supplies Media3 with data sources: every createDataSource call builds a new
 * MrCryptoFileDataSource, and all of those instances share this factory's context and persistence
 * engine.
 */
package io.audioengine.mobile;

import android.content.Context;

import androidx.media3.datasource.DataSource;

class AudioEngineDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final PersistenceEngine persistenceEngine;

    AudioEngineDataSourceFactory(Context context, PersistenceEngine persistenceEngine) {
        this.context = context;
        this.persistenceEngine = persistenceEngine;
    }

    @Override public DataSource createDataSource() {
        return new MrCryptoFileDataSource(context, persistenceEngine);
    }
}
