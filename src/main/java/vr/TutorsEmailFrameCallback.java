package vr;

/**
 * The tutors email list, told to lay itself out again when its rows change.
 */
public interface TutorsEmailFrameCallback {
    void refresh();
}
