/*
 * Declares what a text settings page needs: setters for text alignment, font family, line spacing,
 * margins and text size, a getter for the current EltaRo, and close.
 */
package reader;

import app.reader.settings2.FontFamily;
import app.reader.settings2.InterlineSize;
import app.reader.settings2.MarginSize;
import app.reader.settings2.TextAlign;
import app.reader.settings2.TextSize;
import app.eltaro.EltaRo;

public interface ReaderSettingsActions {

	public void setTextAlign (TextAlign align);
	
	public void setFontFamily (FontFamily family);
	
	public void setLineSpacing (InterlineSize interline);
	
	public void setMargins (MarginSize size);
	
	public void setTextSize (TextSize size);

	public EltaRo getEltaRo();
	
	public void close();

}
