/*
 * Holds the SDK's Koin application; reading it before assignment throws.
 */
package io.audioengine.mobile

import org.koin.core.KoinApplication

object AEKoinContext {
    lateinit var koinApp: KoinApplication
}
