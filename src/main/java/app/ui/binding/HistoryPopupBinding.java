/*
 * Binds the history_popup_layout, rooted at a LinearLayoutCompat, to its three option text views
 * for download, main and share. Both inflate overloads end in bind, which stops at the first
 * missing option and throws a NullPointerException naming its id; otherwise all three fields are
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class HistoryPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Field names drop the tvOption prefix of the ids: titleDownload comes from
     * tvOptionTitleDownload, and likewise for Main and Share.
     */
    @NonNull
    public final AppCompatTextView titleDownload;

    @NonNull
    public final AppCompatTextView titleMain;

    @NonNull
    public final AppCompatTextView titleShare;

    private HistoryPopupBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView titleDownload,
            @NonNull AppCompatTextView titleMain, @NonNull AppCompatTextView titleShare) {
        this.rootView = rootView;
        this.titleDownload = titleDownload;
        this.titleMain = titleMain;
        this.titleShare = titleShare;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent layout parameters to apply to the root, and
        // nothing is attached; the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is always false here, so the returned root is the layout's own; addView
        // below attaches it when asked, throwing NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.history_popup_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryPopupBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.tvOptionTitleDownload;
            AppCompatTextView titleDownload = ViewBindings.findChildViewById(rootView, id);
            if (titleDownload == null) {
                break missingId;
            }
            id = R.id.tvOptionTitleMain;
            AppCompatTextView titleMain = ViewBindings.findChildViewById(rootView, id);
            if (titleMain == null) {
                break missingId;
            }
            id = R.id.tvOptionTitleShare;
            AppCompatTextView titleShare = ViewBindings.findChildViewById(rootView, id);
            if (titleShare == null) {
                break missingId;
            }
            // A root that is not a LinearLayoutCompat fails this cast with ClassCastException even
            // after all three lookups succeeded.
            return new HistoryPopupBinding((LinearLayoutCompat) rootView, titleDownload, titleMain, titleShare);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
