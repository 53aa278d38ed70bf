/*
 * Wraps the pdfviewer library's PDFView with a fixed horizontal, page-snapping setup and reports
 * back to a ReaderContainer. Call setContainerReaderView before any touch or drawing, because
 * touch interception, taps and the first drawn layer all go through the container and its tap
 * handler. openFile re-arms a one-shot flag. The first onLayerDrawn after each load then tells the
 * container the reader is ready, hides navigation and asks for a refresh.
 */
package velvitro.reader.reader.pdfViewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.lang.reflect.Field;

import reader.view.ReaderContainer;

import gesture.TapGestureHandler;

import app.reader.settings2.ViewMode;

public class PdfReaderViewer extends PDFView implements OnDrawListener, LinkHandler, OnTapListener {

    private ReaderContainer containerView;
    private TapGestureHandler tapHandler;

    private boolean needsInit = true;

    public PdfReaderViewer(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Nothing renders until the caller calls load on the returned Configurator. Resetting
     * needsInit here makes the ready sequence run again for every newly opened file.
     */
    public Configurator openFile(File file) {
        needsInit = true;
        return fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(false)
                .fitEachPage(false)
                .onDraw(this)
                .onTap(this)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .spacing(8) // in dp
                .autoSpacing(false)
                .linkHandler(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .pageSnap(true)
                .pageFling(true);
    }

    public boolean isScrolling() {
        // Scrolling is worked out from the name of the library's scroll-direction value: any name
        // containing neither END nor START counts as moving.
        return (!getScrollDirection().contains("END") && !getScrollDirection().contains("START"));
    }

    public void nextPage() {
        jumpTo(getCurrentPage() + 1, true);
    }

    public void previousPage() {
        // The guard keeps page 0 as the lowest target. nextPage passes any page number straight to
        // jumpTo.
        if (getCurrentPage() > 0) jumpTo(getCurrentPage() - 1, true);
    }

    @Override
    public boolean documentFitsView() {
        try {
            // A NullPointerException thrown by the library's check is reported as the document
            // fitting the view.
            return super.documentFitsView();
        } catch (NullPointerException nullPointerException) {
            return true;
        }
    }

    // Reads the private scrollDir field of PDFView
    public String getScrollDirection() {
        try {
            // getClass().getSuperclass() reaches PDFView only while this class extends it
            // directly. A further subclass would not find the field and would fall into the catch.
            Field scrollDirection = getClass().getSuperclass().getDeclaredField("scrollDir");
            scrollDirection.setAccessible(true);
            Object value = scrollDirection.get(this);
            return value.toString();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            return "";
        }
    }

    public Bitmap getCurrentPageBitmap() {
        // Draws the whole view at its current size into a new ARGB_8888 bitmap, so the result
        // holds everything visible, not one page cut out.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        return b;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent linkTapEvent) {
        linkTapEvent.getLink().getUri();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final String tag = this.getClass().getName().concat(" onDraw");
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked again on every touch, so swiping follows the container's current view mode.
        // Returning false never takes events away from child views.
        setSwipeEnabled(containerView.getViewMode() == ViewMode.VIEW_MODE_READING);
        return false;
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // The flag makes this sequence run once per openFile, not on every redraw.
        if (needsInit) {
            needsInit = false;
            containerView.onReaderReady();
            containerView.setNavigationVisible(false);
            containerView.onRefreshRequested(true);
        }
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // Returning false leaves the tap unconsumed for the library's own handling.
        tapHandler.onSingleTapUp(e);
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setContainerReaderView(ReaderContainer container) {
        this.containerView = container;
        // The tap handler is bound to this container, so onTap fails until this has been called.
        tapHandler = new TapGestureHandler(container, getContext());
    }
}
