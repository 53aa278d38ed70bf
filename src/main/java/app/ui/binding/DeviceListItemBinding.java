/*
 * Maps the device_list_item_layout view tree onto typed fields. inflate inflates it and calls
 * bind, which checks five children in a fixed order (btnDeactivate, imageDevice, labelStatus,
 * textStatus, titleDevice) and only then calls the private constructor. Any absent child ends
 * binding with a NullPointerException naming the first missing id, so a returned binding never
 * holds a null field. The root doubles as itemLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class DeviceListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonView btnDeactivate;

    /**
     * Holds the same object as rootView; bind assigns the cast root to both.
     */
    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final AppCompatImageView imageDevice;

    @NonNull
    public final AppCompatTextView labelStatus;

    @NonNull
    public final AppCompatTextView textStatus;

    @NonNull
    public final AppCompatTextView titleDevice;

    private DeviceListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonView btnDeactivate,
            @NonNull ConstraintLayout itemLayout, @NonNull AppCompatImageView imageDevice,
            @NonNull AppCompatTextView labelStatus, @NonNull AppCompatTextView textStatus,
            @NonNull AppCompatTextView titleDevice) {
        this.rootView = rootView;
        this.btnDeactivate = btnDeactivate;
        this.itemLayout = itemLayout;
        this.imageDevice = imageDevice;
        this.labelStatus = labelStatus;
        this.textStatus = textStatus;
        this.titleDevice = titleDevice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for its layout parameters; with attachToParent true the view
        // is added by addView afterwards, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.device_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceListItemBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.btnDeactivate;
            // The generic return of findChildViewById is cast to ButtonView, so a view with this
            // id but another class throws ClassCastException here.
            ButtonView btnDeactivate = ViewBindings.findChildViewById(rootView, id);
            if (btnDeactivate == null) {
                break missingId;
            }
            // Taken from the root rather than looked up, so it can never trigger the missing-id
            // path; a root of another type fails the cast with ClassCastException instead.
            ConstraintLayout itemLayout = (ConstraintLayout) rootView;
            id = R.id.imageDevice;
            AppCompatImageView imageDevice = ViewBindings.findChildViewById(rootView, id);
            if (imageDevice == null) {
                break missingId;
            }
            id = R.id.labelStatus;
            AppCompatTextView labelStatus = ViewBindings.findChildViewById(rootView, id);
            if (labelStatus == null) {
                break missingId;
            }
            id = R.id.textStatus;
            AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }
            id = R.id.titleDevice;
            AppCompatTextView titleDevice = ViewBindings.findChildViewById(rootView, id);
            if (titleDevice == null) {
                break missingId;
            }
            return new DeviceListItemBinding((ConstraintLayout) rootView, btnDeactivate, itemLayout, imageDevice,
                    labelStatus, textStatus, titleDevice);
        }
        // Example: if labelStatus and textStatus are both absent, the break happens at
        // labelStatus, so only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
