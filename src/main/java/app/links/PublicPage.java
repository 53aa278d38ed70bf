/*
 * Public web pages the app can open, each with a fixed number from getNumVal. Each number equals
 * its declaration position.
 */
package app.links;

public enum PublicPage {
    BOOK_CLUB(0),
    ABOUT(1),
    PRIVACY(2),
    TERMS(3),
    REGISTER(4),
    CREATE_ADOBE_ACCOUNT(5),
    HELP(6),
    FORGOT_PASSWORD(7),
    ACCESSIBILITY(8),
    ACCESSIBILITY_CERTIFICATE(9),
    OTHER(10);

    private final int mNumVal;

    PublicPage(int numVal) {
        this.mNumVal = numVal;
    }

    public int getNumVal() {
        return mNumVal;
    }
}
