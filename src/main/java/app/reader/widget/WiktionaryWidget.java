/*
 * Shows Wiktionary definitions for selected text inside the shared definition fragment. Unlike the
 * Wikipedia widget, it drops section headings and joins only each section's text, with a newline
 * after each one. A null response loads empty content instead. On start, the fragment shows the
 * dictionary title and full-definition footer labels and hides the section area.
 */
package app.reader.widget;

import app.reader.dictionary.DefinitionFragment;

import es.velvitro.digcomp.R;

import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import util.AppUtils;

/**
 * Shows Wiktionary definitions for the selected text
 */
public class WiktionaryWidget extends DefinitionFragment {

  private String language = "";

  /**
   * Static constructor
   */
  public static WiktionaryWidget newInstance() {
    return new WiktionaryWidget();
  }

  public void showSelectedText(
    final WikiResponse response
  ) {
    if (response == null) {
      loadContentDelayed("");

    } else {
      final StringBuilder builder = new StringBuilder();

      final WikiResponse.Section[] sections = response.getSections();

      // For example, sections with texts a and b produce "a\nb\n", which goes out with the
      // response's own text.
      for (final WikiResponse.Section section : sections) {
        builder.append(section.getText());

        builder.append('\n');
      }

      setSelectedText(
        response.getText(),
        builder.toString()
      );
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    setHeadword(getString(R.string.STRING_WIDGET_TITLE_DICTIONARY));
    setFooterText(getString(R.string.STRING_WIDGET_LABEL_FULL_DEFINITION));
    setSectionVisible(false);
  }

  @Override
  public void onHiddenChanged(
    final boolean hidden
  ) {
    super.onHiddenChanged(hidden);
  }

  public void setLanguage(final String language) {
    this.language = language;
  }

  @Override
  public String getBaseUrl() {
    // The API base always uses the app language, even when a language was set through setLanguage.
    return String.format("https://%1$s.wiktionary.org/api/rest_v1/page/mobile-sections-remaining/", AppUtils.getAppLanguage());
  }

  @Override
  public String getShareUrl() {
    // The default empty language falls back to the app language. For example, after
    // setLanguage("fr") the host becomes fr.wiktionary.org.
    final String domainString = language.isEmpty() ? AppUtils.getAppLanguage() : language;
    return String.format("https://%1$s.wiktionary.org/wiki/", domainString);
  }
}
