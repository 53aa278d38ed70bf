/*
 * Streams over HTTP without decryption: the factory ignores allowMobileData and returns Media3's
 * default HTTP data source factory.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource

class FreeURLMediaPlayerService : MediaPlayerService() {

    override fun createDataSourceFactory(allowMobileData: Boolean): DataSource.Factory {
        return DefaultHttpDataSource.Factory()
    }

}
