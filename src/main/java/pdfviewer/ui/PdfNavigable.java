/*
 * Declares loading a PDF file into a configurator and jumping to a page.
 */
package pdfviewer.ui;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public interface PdfNavigable {

    PDFView.Configurator loadFile(File file);
    void jumpToPage(long pageNumber);

}
