/*
 * A frame view that shows a vertical list of copy entries (RecordDetail.CopyInfo) inside an
 * inflated layout. The constructor first reads an integer mode from the view's XML attributes,
 * then inflates the binding and keeps the context. Later, setItems uses both to wire a fresh
 * adapter, layout manager, animator and divider onto the list. The mode is passed to the adapter
 * as its item limit, and when it is -1 the list's bottom is also pinned to its parent.
 */
package velvitro.reader.record.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui3.ItemAdapter;

import animation.CustomAnimator;

import app.ui.binding.FramePhysicalViewBinding;

import compat.ColorResolver;

import es.velvitro.digcomp.R;

import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;

import library.model.RecordDetail;

import recorddetail.RecordView;

import app.bookshelf.nav.ResourceIds;

public class PhysicalFrameView extends FrameLayout {

    /**
     * Set by inflateLayout in the constructor; setItems and adjustConstraints depend on it being
     * set.
     */
    private FramePhysicalViewBinding binding;
    private Context context;
    private int mode;

    /**
     * Pins the bottom edge of physicalList to the bottom of its parent with no margin, since 4 is
     * ConstraintSet.BOTTOM and 0 is ConstraintSet.PARENT_ID. It edits a copy of the current
     * constraints and then applies that copy back to the layout.
     */
    private void adjustConstraints() {
        ConstraintLayout layout = findViewById(R.id.physicalConstraint);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.connect(binding.physicalList.getId(), 4, 0, 4, 0);
        constraintSet.applyTo(layout);
    }

    private void inflateLayout(Context context) {
        // Inflated without a parent and then added as this frame's child, so findViewById can
        // later reach physicalConstraint.
        FramePhysicalViewBinding frameBinding = FramePhysicalViewBinding.inflate(LayoutInflater.from(context));
        binding = frameBinding;
        this.context = context;
        addView(frameBinding.getRoot());
    }

    private void loadProperties(Context context, AttributeSet attributeSet) {
        // Attribute index 0 is the first entry of the styled array; when the attribute is not set,
        // mode becomes -1.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, ResourceIds.physicalFrameViewAttrs);
        try {
            this.mode = attributes.getInt(0, -1);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it fails.
            attributes.recycle();
        }
    }

    public PhysicalFrameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadProperties(context, attributeSet);
        inflateLayout(context);
    }

    /**
     * Each call installs a new adapter, so the list shows only the items of the latest call.
     * Example: with no mode attribute, mode is -1, the constraint is adjusted and -1 is passed to
     * setMaxItems.
     */
    public void setItems(List<RecordDetail.CopyInfo> list, RecordView recordView) {
        if (mode == -1) {
            adjustConstraints();
        }
        ItemAdapter itemAdapter = new ItemAdapter(recordView);
        // Orientation 1 is vertical, and the layout is not reversed.
        binding.physicalList.setLayoutManager(new LinearLayoutManager(context, 1, false));
        binding.physicalList.setAdapter(itemAdapter);
        binding.physicalList.setItemAnimator(new CustomAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
        itemDecoration.setDrawable(ColorResolver.getDrawable(context, R.drawable.line_divider));
        binding.physicalList.addItemDecoration(itemDecoration);
        itemAdapter.setMaxItems(mode);
        itemAdapter.setItems(list);
    }
}
