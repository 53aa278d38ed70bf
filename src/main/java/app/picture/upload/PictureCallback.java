package app.picture.upload;

/**
 * Told when an uploaded profile picture has been stored on the server.
 */
public interface PictureCallback {

    void onPictureReady();
}
