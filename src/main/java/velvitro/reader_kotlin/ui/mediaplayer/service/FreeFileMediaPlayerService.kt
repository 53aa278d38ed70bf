/*
 * Plays local files without decryption: the factory ignores allowMobileData and returns Media3's
 * plain FileDataSource factory.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource

class FreeFileMediaPlayerService : MediaPlayerService() {

    override fun createDataSourceFactory(allowMobileData: Boolean): DataSource.Factory {
        return FileDataSource.Factory()
    }
}
