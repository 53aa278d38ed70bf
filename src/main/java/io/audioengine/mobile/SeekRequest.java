/*
 * Carries a single mutable, package-visible seek position.
 */
package io.audioengine.mobile;

class SeekRequest {

    long position;

    SeekRequest(long position) {
        this.position = position;
    }
}
