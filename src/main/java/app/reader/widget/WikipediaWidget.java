/*
 * Shows Wikipedia page sections for selected text inside the shared definition fragment. The
 * response becomes one string in which each section adds its heading in strong tags, a newline,
 * its text and another newline. A null response loads empty content instead. On start, the
 * fragment shows the Wikipedia title and footer labels and hides the section area.
 */
package app.reader.widget;

import app.reader.dictionary.DefinitionFragment;

import es.velvitro.digcomp.R;

import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import util.AppUtils;

/**
 * Shows Wikipedia sections for the selected text
 */
public class WikipediaWidget extends DefinitionFragment {

  private String language = "";

  /**
   * Static constructor
   */
  public static WikipediaWidget newInstance() {
    return new WikipediaWidget();
  }

  public void showSelectedText(
    final WikiResponse response
  ) {
    if (response == null) {
      loadContentDelayed("");
    } else {
      final StringBuilder builder = new StringBuilder();

      for (final WikiResponse.Section section : response.getSections()) {

        builder.append("<strong>");
        builder.append(section.getLine());
        builder.append("</strong>");

        builder.append('\n');

        builder.append(section.getText());

        builder.append('\n');
      }

      setSelectedText(
        response.getText(), builder.toString()
      );
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    setHeadword(getString(R.string.STRING_WIDGET_TITLE_WIKIPEDIA));
    setFooterText(getString(R.string.STRING_WIDGET_LABEL_GOTO_WIKIPEDIA));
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
    return String.format("https://%1$s.wikipedia.org/api/rest_v1/page/mobile-sections-remaining/", AppUtils.getAppLanguage());
  }

  @Override
  public String getShareUrl() {
    // The default empty language falls back to the app language. For example, after
    // setLanguage("de") the host becomes de.wikipedia.org.
    final String domainString = language.isEmpty() ? AppUtils.getAppLanguage() : language;
    return String.format("https://%1$s.wikipedia.org/wiki/", domainString);
  }
}
