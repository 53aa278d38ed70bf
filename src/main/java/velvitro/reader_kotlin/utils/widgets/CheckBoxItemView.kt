/*
 * Builds a vertical list of checkboxes whose labels are HTML containing links. setLegalLinks draws
 * a single acceptance box with privacy and terms links, while setItems draws one box per
 * CheckItem. For each row, the code inflates the row, records its CheckBox in checkBoxes, and
 * passes the label to setTextViewWithClicks. That method parses the HTML, replaces each link span
 * with a LinkClickSpan that opens an InformationIntent, re-attaches URL spans by link name, and
 * installs an accessibility delegate. allChecked, setChecked and the listener setter act on
 * whatever boxes are currently recorded.
 */
package velvitro.reader_kotlin.utils.widgets

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import compat.ColorResolver
import app.links.PublicPage
import app.ui.binding.CheckboxItemBinding
import app.ui2.CheckItem
import es.velvitro.digcomp.R
import velvitro.reader.information.view.intent.InformationIntent

class CheckBoxItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the CheckBox of each drawn row. It is cleared whenever the rows are rebuilt, so it
     * stays in step with the views removed by removeAllViews.
     */
    private val checkBoxes = mutableListOf<CheckBox>()

    init {
        orientation = VERTICAL
    }

    private fun getFormattedHtmlLink(url: String, name: String) : String {
        // The resolved color int is written as base-16 digits and placed in the anchor's inline
        // style.
        val code = ColorResolver.getColor(context, R.color.app_color).toString(16)
        return "<a href=\"%s\" style=\"color:#%s;\"> %s</a>".format(url, code, name)
    }

    @Suppress("NestedBlockDepth")
    private fun replaceSpanLinks(
        spannable: SpannableStringBuilder,
        span: URLSpan,
        postType: PublicPage,
        appendToString: String
    ) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)

        // The replacement span takes the old span's exact range and flags, so the tappable area
        // matches the original link text. Removing the URLSpan afterwards leaves LinkClickSpan as
        // the only handler for taps.
        spannable.setSpan(LinkClickSpan(postType, this, appendToString, span), start, end, flags)
        spannable.removeSpan(span)
    }

    @Suppress("NestedBlockDepth")
    private fun setTextWithClicks(textView: TextView, htmlString: String?, appendToString: String) {
        if (htmlString == null) {
            textView.text = ""
            return
        }

        // Html.fromHtml turns each anchor into a URLSpan, which is what getSpans collects below.
        val spanned = Html.fromHtml(htmlString)
        val spannableString = SpannableStringBuilder(spanned)
        val spans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        spans.forEachIndexed { i, span ->
            val isSingleHref = (spans.size == 1)
            // With exactly one link, the link is treated as OTHER. With two or more, the first
            // returned span is PRIVACY and every later one is TERMS; for example, three links map
            // to PRIVACY, TERMS, TERMS.
            val postType = if (isSingleHref) PublicPage.OTHER else { if(i == 0) PublicPage.PRIVACY else PublicPage.TERMS }
            replaceSpanLinks(spannableString, span, postType, appendToString)
        }
        textView.text = spannableString
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setTextViewWithClicks(checkBox: CheckBox, textView: TextView, html: String?, urls: Map<String, String>, appendToString: String) {
        setTextWithClicks(textView, html, appendToString)
        // Copies the text so that extra URLSpans can be attached. indexOf marks only the first
        // occurrence of each name, and names not found in the text are skipped.
        val spannable = SpannableString(textView.text)

        urls.forEach { (name, url) ->
            val start = spannable.indexOf(name)
            if (start >= 0) {
                spannable.setSpan(URLSpan(url), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        textView.text = spannable
        // Accessibility services get the raw HTML string as the description and the linked text as
        // the node text.
        checkBox.accessibilityDelegate = CheckboxCreateAccessibilityDelegate(html, spannable)
    }

    fun allChecked() = checkBoxes.all { it.isChecked }

    fun setLegalLinks(urlPrivacy:String, urlTerms:String) {
        // The rebuilt box keeps the tick, so drawing the same state again reports no change
        val checked = checkBoxes.isNotEmpty() && allChecked()
        removeAllViews()
        checkBoxes.clear()

        val itemBinding = CheckboxItemBinding.inflate(LayoutInflater.from(context), this, false)
        checkBoxes.add(itemBinding.checkBox)
        itemBinding.checkBox.isChecked = checked

        val text = context.getString(R.string.PRIVACY_LINK)
        val textTerms = context.getString(R.string.TERMS_LINK)
        var htmlText =  context.getString(R.string.ACCEPTANCE_CHECKBOX)
        // An empty URL falls back to the app's default privacy or terms URL inside the HTML link,
        // but the urls map below keeps the values exactly as passed.
        htmlText = htmlText.replace("{PRIVACY_LINK}", getFormattedHtmlLink(urlPrivacy.ifEmpty { context.getString(R.string.privacyUrl) }, text))
                .replace("{TERMS_LINK}", getFormattedHtmlLink(urlTerms.ifEmpty { context.getString(R.string.termsUrl) }, textTerms))

        val urls = mapOf(
            text to urlPrivacy,
            textTerms to urlTerms,
        )

        // An empty extra string is passed here. With two links the spans open pages by PRIVACY and
        // TERMS type, so this string is not used by them.
        setTextViewWithClicks(itemBinding.checkBox, itemBinding.text, htmlText, urls, "")
        addView(itemBinding.root)
    }

    fun setChecked(value:Boolean) {
        checkBoxes.forEach { it.isChecked = value }
    }

    fun setItems(items: List<CheckItem>) {
        removeAllViews()
        checkBoxes.clear()

        items.forEach { item ->
            val itemBinding = CheckboxItemBinding.inflate(LayoutInflater.from(context), this, false)
            checkBoxes.add(itemBinding.checkBox)

            val url = item.urlLink
            val name = item.urlText

            val formattedLink = if (url != null) {
                // Every {…} placeholder in the text is replaced by the same link. A missing
                // urlText gives that link an empty label.
                val regex = "\\{([^}]+)\\}"

                item.textCompleted.replace(Regex(regex), getFormattedHtmlLink(url, name.orEmpty()))
            } else {
                item.textCompleted
            }
            // URL spans are re-added by name only when both the link and its text are present;
            // otherwise the map is empty.
            val urls = if (url != null && name != null) {
                mapOf(name to url)
            } else {
                mapOf()
            }

            // The link name becomes the LinkClickSpan's string argument, which is passed to
            // InformationIntent when the link type is OTHER.
            setTextViewWithClicks(itemBinding.checkBox, itemBinding.text, formattedLink, urls, name.orEmpty())
            addView(itemBinding.root)
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Only boxes that already exist get the listener. Rows built by a later setItems or
        // setLegalLinks start without it.
        checkBoxes.forEach { it.setOnCheckedChangeListener(listener) }
    }

    class CheckboxCreateAccessibilityDelegate(private val description: String?, private val text: SpannableString):
            View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.contentDescription = description
            info.text = text
        }
    }

    class LinkClickSpan(private val linkType: PublicPage, private val checkBoxView: CheckBoxItemView, private val url:String, private val span:URLSpan): ClickableSpan() {

        /**
         * OTHER links open with the stored string and the span's own URL. PRIVACY and TERMS links
         * open by page type alone.
         */
        override fun onClick(view: View) {
            if (linkType == PublicPage.OTHER) {
                InformationIntent(checkBoxView.context, url, span.url).start()
            } else {
                InformationIntent(checkBoxView.context, linkType).start()
            }
        }
    }
}
