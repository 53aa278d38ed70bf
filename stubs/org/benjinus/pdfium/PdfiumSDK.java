// Stand-in for org.benjinus.pdfium's PdfiumSDK: that library is not served by any registry here. It
// hands the document on to the served pdfium-android (com.shockwave.pdfium). That library has no
// text functions, so no page text can be read through it: every page reports no characters, and
// extracting gives an empty string.
package org.benjinus.pdfium;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class PdfiumSDK {

    private final PdfiumCore core;
    private PdfDocument document;

    /**
     * Throws UnsatisfiedLinkError when pdfium's native library can't be loaded (pdfium-android
     * itself only logs that), so a caller learns it here rather than on the first document.
     */
    public PdfiumSDK() {
        System.loadLibrary("jniPdfium");
        // pdfium-android reads only the screen density from its Context.
        core = new PdfiumCore(new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
    }

    public void newDocument(ParcelFileDescriptor fd) throws IOException {
        replaceDocument(core.newDocument(fd));
    }

    public void newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        replaceDocument(core.newDocument(fd, password));
    }

    private void replaceDocument(PdfDocument opened) {
        if (document != null) {
            core.closeDocument(document);
        }
        document = opened;
    }

    /** pdfium-android has no text layer: no page has characters it can read. */
    public int countCharactersOnPage(int pageIndex) {
        return 0;
    }

    /** pdfium-android has no text layer, so the text of a page can't be read: always "". */
    public String extractCharacters(int pageIndex, int startIndex, int length) {
        return "";
    }
}
