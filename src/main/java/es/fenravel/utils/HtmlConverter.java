/*
 * Renders HTML into a TextView, with bullet indentation for nested lists. The static entry point
 * renames ul and li tags so Html.fromHtml hands them to handleTag, which writes plain-text markers
 * "<level N>" and "<end>" around each item. The parsed text is then scanned for those markers,
 * each item is appended with a MarginBulletSpan at its nesting level, and leftover markers are
 * removed.
 */
package es.fenravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import es.fenravel.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class HtmlConverter implements Html.TagHandler {

    private static final String TAG_LI = "li_x";
    private static final String TAG_UL = "ul_x";
    private static final String TAG_END = "<end>";
    /**
     * Current list nesting depth; a new converter is created per call, so it starts at 0 each
     * time.
     */
    private int level = 0;
    private static final int TAG_END_LENGTH = TAG_END.length();

    public static void setTextFromHtml(final TextView view, final String html) {
        // The renamed tags are unknown to Html.fromHtml, so it passes them to this handler instead
        // of applying its own list handling.
        final String HTML = html.replace("<ul>", "<" + TAG_UL + ">").replace("<li>", "<" + TAG_LI + ">");
        Spanned sp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(HTML, Html.FROM_HTML_MODE_LEGACY, null, new HtmlConverter());
        } else {
            sp = Html.fromHtml(HTML, null, new HtmlConverter());
        }
        // s holds the same characters as sp, so indices found in s are used on sp, which keeps
        // sp's spans in the appended pieces.
        String s = sp.toString();
        int startIndex = 0;
        final String indexTag = "level";
        final String charSequence = "<" + indexTag + " (.*?)>";
        final Pattern pattern = Pattern.compile(charSequence);
        final Matcher matcher = pattern.matcher(s);
        int start = 0;
        int i;
        while (matcher.find(startIndex)) {
            CharSequence html1 = "";
            String tempStr = null;
            try {
                i = matcher.start();

                if (i > start) {
                    tempStr = sp.subSequence(start, i).toString();

                    // When the segment contains an "<end>" marker, its first TAG_END_LENGTH
                    // characters are skipped, which assumes the marker starts the segment.
                    if (tempStr.contains(TAG_END)) {
                        html1 = sp.subSequence(start + TAG_END_LENGTH, i);
                    } else {
                        html1 = sp.subSequence(start, i);
                    }
                    if (html1.length() > 0) {
                        view.append(html1);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            startIndex = matcher.end();
            // The item text runs up to the next "<", which is either this item's "<end>" or the
            // next nested item's "<level N>".
            final int endSymbolIndex = s.indexOf("<", startIndex);

            // get the tag from the found string
            final String tag = matcher.group(1);
            final int level = Integer.parseInt(tag);
            html1 = sp.subSequence(startIndex, endSymbolIndex);

            Spannable spannable = new SpannableString(html1);

            final Context context = view.getContext();

            final int start_margin = (int) context.getResources().getDimension(R.dimen.bullet_margin_start);
            final Drawable drawable = UiUtil.createHtmlBulletDrawable(context);
            if (drawable != null) {
                spannable.setSpan(new MarginBulletSpan(drawable, start_margin, level), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.append(spannable);
            view.append("\n");

            // Example: for s equal to "<level 1>A<end>", the match ends at 9, the item is "A" (9
            // to 10), and start becomes 15, just past "<end>".
            start = s.indexOf(">", endSymbolIndex) + 1;

        }

        // Appends the plain text that follows the last item, or the whole text when there is no list.
        if (start < sp.length()) {
            view.append(sp.subSequence(start, sp.length()));
        }

        // Pieces were appended to whatever text the view already held. Any "<end>" markers still
        // in that text are removed one at a time by rebuilding the Editable from the text before
        // and after each match.
        Editable editable = Editable.Factory.getInstance().newEditable(view.getText());
        final Pattern p = Pattern.compile(TAG_END);

        Matcher m;
        while ((m = p.matcher(editable)).find()) {
            CharSequence tempStr = editable.subSequence(m.end(), editable.length());
            editable = Editable.Factory.getInstance().newEditable(editable.subSequence(0, m.start()));
            editable.append(tempStr);
        }

        view.setText(editable);
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        switch (tag) {
            case TAG_UL:
                if (opening) {
                    level = level + 1;
                } else {
                    level = level - 1;
                }
                break;

            case TAG_LI:
                if (opening) {
                    // Inserted as literal text, not markup, so that setTextFromHtml can find it in
                    // the parsed output.
                    output.append(TextManager.format(Locale.US, "<level %d>", level));
                } else {
                    output.append(TAG_END);
                }
                break;
        }
    }
}
