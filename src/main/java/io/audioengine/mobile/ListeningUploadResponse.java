/*
 * Declares a package-visible class with no members.
 */
package io.audioengine.mobile;

class ListeningUploadResponse {
}
