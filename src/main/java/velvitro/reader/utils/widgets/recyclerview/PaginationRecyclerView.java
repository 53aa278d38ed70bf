package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its adapter for the next page when the user scrolls near the end of the
 * items already shown. The adapter takes part by implementing {@link PaginationListener}; a page is
 * requested once per growth of the list, so a page still loading is not asked for twice.
 */
public class PaginationRecyclerView extends RecyclerView {

    public static final int PAGE_SIZE = 20;
    public static final int INITIAL_PAGE = 0;
    public static final int NO_POSITION = -1;

    /**
     * Rows left below the last visible one when the next page is asked for.
     */
    private static final int THRESHOLD = 5;

    public interface PaginationListener {
        void onLoadMore(int page, int pageSize);
    }

    private int currentPage = INITIAL_PAGE;
    private int pageSize = PAGE_SIZE;
    private int requestedAtCount = -1;

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    loadMoreIfNeeded();
                }
            }
        });
    }

    private void loadMoreIfNeeded() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof PaginationListener)) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastVisible = findLastVisiblePosition();
        if (lastVisible == RecyclerView.NO_POSITION || itemCount == requestedAtCount) {
            return;
        }
        if (lastVisible >= itemCount - THRESHOLD) {
            requestedAtCount = itemCount;
            currentPage++;
            ((PaginationListener) adapter).onLoadMore(currentPage, pageSize);
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Setting the page (back to {@link #INITIAL_PAGE} on a reload) also allows the next page to be
     * asked for again.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        this.requestedAtCount = -1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Scrolls to the first item of the given page; {@link #NO_POSITION} leaves the list where it is.
     */
    public void scrollToPage(int page) {
        if (page != NO_POSITION) {
            scrollToPosition(page * pageSize);
        }
    }
}
