/*
 * Supplies the Cipher and chunk size for encryption. CHUNK_SIZE is 20480 bytes.
 */
package io.audioengine.mobile

import javax.crypto.Cipher

interface EncryptionConfig {
  fun chunckSize(): Int
  fun cipher(): Cipher

  companion object {
    const val CHUNK_SIZE = 20 * 1024 // 20 kb.
  }
}
