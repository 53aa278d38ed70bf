/*
 * A compound view that shows the user photo in a circle under a tinted overlay, with a camera icon
 * when editable. Styleable index 2 sets editable and index 0 sets the tint, falling back to
 * color_22. Editable mode switches the content description to the edit text, shows the icon and
 * loads the photo during construction. In the other mode nothing is loaded until loadUserPhoto is
 * called. loadUserPhoto picks a local file, a placeholder icon or a remote URL, and loads both
 * photo kinds through Glide with a circular crop.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.CircleUserPhotoBinding;

import es.velvitro.digcomp.R;

import app.repository.LocalFileDataSource;

import app.bookshelf.nav.ResourceIds;

import app.ui.photo.CropCircleTransformation;

import app.util.AppDirs;

import velvitro.reader.utils.glide.GlideHelper;

import compat.ColorResolver;

import app.di.ServiceLocator;

public class CircleUserPhoto extends ConstraintLayout {

    private int tintColor = 0xb3ffffff;
    private boolean editable = false;
    private CircleUserPhotoBinding binding;
    private String brandingDescription;
    private String editPhotoDescription;
    private String userPhotoDescription;

    public CircleUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.circleUserPhotoStyleable);
        try {
            editable = attributes.getBoolean(2, false);
            tintColor = attributes.getColor(0, ColorResolver.getColor(context, R.color.color_22));
        } finally {
            attributes.recycle();
        }

        // Runs after the attributes are read because it depends on editable and tintColor.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attach set to true adds the layout's views as children of this view.
        binding = CircleUserPhotoBinding.inflate(LayoutInflater.from(context), this, true);
        brandingDescription = getResources().getString(R.string.app_name_branding);
        editPhotoDescription = getResources().getString(R.string.ACCESSIBILITY_EDIT_USER_PHOTO);
        userPhotoDescription = getResources().getString(R.string.ACCESSIBILITY_USER_PHOTO);
        // The description strings must be loaded before this call, which uses them.
        updateEditable(editable);
        if (editable) {
            loadUserPhoto();
        }

        // The tint is applied as a colour filter on the overlay image.
        binding.circleOpacityOne.setColorFilter(tintColor);
    }

    private void updateEditable(boolean editable) {
        setContentDescription(editable ? editPhotoDescription :userPhotoDescription);
        binding.userCameraIcon.setVisibility(editable ? VISIBLE : GONE);
    }

    /**
     * The order decides the result: a local photo wins, then an empty URL gives the placeholder,
     * and otherwise the remote URL loads. The placeholder keeps 9 px of padding so the icon sits
     * inset, and photo branches reset the padding so the image fills the circle. The data source
     * is looked up again on every call.
     */
    public void loadUserPhoto() {
        LocalFileDataSource source = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        if (source.hasLocalUserPhoto()) {
            loadLocalPhoto();
        } else if (source.getUserPhotoUrl().isEmpty()) {
            binding.userImage.setPadding(9, 9, 9, 9);
            binding.userImage.setImageResource(R.drawable.i_user_24);
        } else {
            binding.userImage.setPadding(0, 0, 0, 0);
            GlideHelper.getInstance().loadImageWithTransform(source.getUserPhotoUrl(),
                    new CropCircleTransformation(), binding.userImage);
        }
    }

    /**
     * Loads the photo file from the app directory with the same circular crop and zero padding as
     * the remote case.
     */
    public void loadLocalPhoto() {
        binding.userImage.setPadding(0, 0, 0, 0);
        GlideHelper.getInstance().loadImageWithTransform(AppDirs.getSelfPhotoFile().getAbsolutePath(), new CropCircleTransformation(), binding.userImage);
    }
}
