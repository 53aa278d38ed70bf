/*
 * Supplies the rows of a font-family picker list, one per FontFamily, with each label drawn in its
 * own typeface. The family list is fixed at construction, and OPEN_DYSLEXIC is dropped unless the
 * app configuration enables accessibility. getView binds a row and stores its text, layout and
 * divider views in fields. applyFontFamily then sets the typeface and label from the view's tag,
 * and applyColors recolors the row once a ReaderTheme has been given through setSettings.
 */
package app.ui.fontpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import es.velvitro.digcomp.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.repository.LocalFileDataSource;
import app.reader.settings2.FontFamily;
import app.reader.settings2.ReaderTheme;
import app.config.AppConfiguration;
import org.koin.java.KoinJavaComponent;

public class FontFamilyAdapter extends BaseAdapter {

    private final List<FontFamily> fontFamilies;
    /**
     * Static, so every new adapter overwrites the inflater shared by all instances with one from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * These three fields hold the views of the row most recently bound by getView, so applyColors
     * only ever recolors that row and needs getView to have run first.
     */
    private TextView fontText;
    private ConstraintLayout itemLayout;
    private View dividerView;
    private ReaderTheme settings;

    FontFamilyAdapter(Context context) {
        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and would
        // reject the remove below.
        this.fontFamilies = new LinkedList<>(Arrays.asList(FontFamily.values()));
        final AppConfiguration appConfiguration = ((LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue()).getAppConfiguration();
        // requireNonNull throws NullPointerException when no configuration is available.
        if (!Objects.requireNonNull(appConfiguration).getShowAccessibility()) {
            this.fontFamilies.remove(FontFamily.OPEN_DYSLEXIC);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void applyFontFamily(TextView view, Context context) {
        // The tag holds the FontFamily set in getView; an enum value with no branch here leaves
        // the typeface as it was, which on a recycled row is the previous family's.
        if (view.getTag() == FontFamily.LATO) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/Lato/Lato-Regular.ttf"));
        } else if (view.getTag() == FontFamily.NOTO_SANS_MONO) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/NotoSansMono/NotoSansMono-Regular.ttf"));
        } else if (view.getTag() == FontFamily.NOTO_SANS) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/NotoSans/NotoSans-Regular.ttf"));
        } else if (view.getTag() == FontFamily.OPEN_DYSLEXIC) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/OpenDyslexic/OpenDyslexic-Regular.otf"));
        } else if (view.getTag() == FontFamily.ROBOTO) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/Roboto/Roboto-Regular.ttf"));
        } else if (view.getTag() == FontFamily.TINOS) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "cloud-reader-lite/css/font-faces/Tinos/Tinos-Regular.ttf"));
        }
        // Default text color; applyColors overrides it afterwards when theme settings exist.
        view.setTextColor(ContextCompat.getColor(context, android.R.color.background_dark));
        view.setText(((FontFamily)view.getTag()).getLabel(context));
    }

    public void applyColors(Context context) {
        // Color.parseColor throws IllegalArgumentException if a theme string is not a valid color
        // such as "#RRGGBB".
        fontText.setTextColor(Color.parseColor(settings.getText()));
        itemLayout.setBackgroundColor(Color.parseColor(settings.getBkgHtml(context)));
        dividerView.setBackgroundColor(Color.parseColor(settings.getDividerText(context)));
    }

    @Override
    public int getCount () {
        return this.fontFamilies.size();
    }

    @Override
    public FontFamily getItem(int position) {
        return this.fontFamilies.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row only otherwise.
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.list_item_font_family, null );
        }
        fontText = convertView.findViewById( R.id.text_font_family );
        itemLayout = convertView.findViewById(R.id.maincl);
        dividerView = convertView.findViewById(R.id.lineDivider);

        fontText.setTag(this.fontFamilies.get(position));
        applyFontFamily(fontText, convertView.getContext());
        if (settings != null) {
            applyColors(convertView.getContext());
        }

        return convertView;
    }

    public void setSettings(ReaderTheme settings) {
        this.settings = settings;
    }
}
