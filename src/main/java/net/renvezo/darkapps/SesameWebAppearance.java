/*
 * Builds a JavaScript snippet once, when the class loads, and exposes it as tabStyleScript; the
 * snippet inserts or updates a single style element holding dark-theme CSS for a bottom navigation
 * bar, two 96-pixel icons and the empty spacer boxes beside a slider. The static initializer first
 * joins the raw script, passing the CSS through JSONObject.quote so it becomes one valid
 * JavaScript string literal. It then removes the shared leading indentation and drops the blank
 * first and last lines. injectScript runs a script in a WebView only when the view's current URL
 * is https on one fixed host with the default port, and the snippet checks the page origin again
 * before touching the document.
 */
package net.renvezo.darkapps;

import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.CollectionSizes;
import net.renvezo.darkapps.core.CollectionUtils;
import net.renvezo.darkapps.core.EmptyLists;
import net.renvezo.darkapps.core.Failures;
import net.renvezo.darkapps.core.Joining;
import net.renvezo.darkapps.core.LineIterator;
import net.renvezo.darkapps.core.MiscUtils;
import net.renvezo.darkapps.core.StringConcat;
import net.renvezo.darkapps.core.StringUtil;

import org.json.JSONObject;

/**
 * Abstract and made only of static members, so it works as a holder and is not instantiated.
 */
public abstract class SesameWebAppearance {
    /**
     * Assigned once, at the end of the static initializer, with the de-indented script.
     */
    public static final String tabStyleScript;

    static {
        // Because the style element is looked up by its fixed id, running the script again
        // replaces its textContent instead of appending a second style element; JSONObject.quote
        // escapes the CSS newlines and quotes, so the whole stylesheet sits on the single
        // 'style.textContent = ...;' line.
        String script = StringConcat.concat("\n"
                + "        (() => {\n"
                + "          if (location.origin !== 'https://biz.candyhouse.co' || !document.head) return;\n"
                + "          let style = document.getElementById('dark-app-tools-sesame-tabs');\n"
                + "          if (!style) {\n"
                + "            style = document.createElement('style');\n"
                + "            style.id = 'dark-app-tools-sesame-tabs';\n"
                + "            document.head.appendChild(style);\n"
                + "          }\n"
                + "          style.textContent = ",
                JSONObject.quote(".MuiBox-root:has(> [aria-hidden=true] + .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root) {\n"
                        + "  color-scheme: only dark;\n"
                        + "  background-color: #1c2429 !important;\n"
                        + "  border-color: #657078 !important;\n"
                        + "}\n"
                        + ".MuiBox-root:has(> [aria-hidden=true] + .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root) > [aria-hidden=true] {\n"
                        + "  background-color: #2a383c !important;\n"
                        + "}\n"
                        + ".MuiBox-root:has(> [aria-hidden=true] + .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root) > .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root {\n"
                        + "  color: #d0dbe0 !important;\n"
                        + "}\n"
                        + ".MuiBox-root:has(> [aria-hidden=true] + .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root) > .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root.Mui-selected {\n"
                        + "  color: #7ce0dc !important;\n"
                        + "}\n"
                        + ".MuiBox-root:has(> [aria-hidden=true] + .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root) > .MuiBottomNavigation-root > button.MuiBottomNavigationAction-root .MuiBottomNavigationAction-label {\n"
                        + "  color: inherit !important;\n"
                        + "}\n"
                        + "#root .MuiBox-root > svg[width='96'][height='96']:has(> path[d^='M12,20.2c-0.1,0-0.3-0.1']),\n"
                        + "#root .MuiBox-root > svg[width='96'][height='96']:has(> path[d^='M18.8,19.8L18.8,19.3155']) {\n"
                        + "  color-scheme: only dark;\n"
                        + "  color: #a8b5bb !important;\n"
                        + "}\n"
                        + "#root .MuiBox-root:has(> .MuiBox-root:empty:first-child + .MuiBox-root .MuiSlider-root input[type='range'][min='-4'][max='20'][step='1']) > .MuiBox-root:empty:first-child,\n"
                        + "#root .MuiBox-root:has(> .MuiBox-root:empty:first-child + .MuiBox-root .MuiSlider-root input[type='range'][min='-4'][max='20'][step='1']) > .MuiBox-root:nth-child(2) + .MuiBox-root:empty {\n"
                        + "  height: 16px !important;\n"
                        + "}"),
                ";\n        })();\n    ");

        // Strip the common indentation and the blank first and last lines of the script.
        LineIterator lineIterator = new LineIterator();
        lineIterator.text = script;
        List lines;
        // Turns the iterator into a list, using the shared empty list for no lines and a singleton
        // for one line, and an ArrayList otherwise.
        if (!lineIterator.hasNext()) {
            lines = EmptyLists.EMPTY;
        } else {
            Object first = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = MiscUtils.singletonList(first);
            } else {
                ArrayList list = new ArrayList<>();
                list.add(first);
                while (lineIterator.hasNext()) {
                    list.add(lineIterator.next());
                }
                lines = list;
            }
        }

        // Blank lines are left out here so that they cannot pull the minimum indent down to zero.
        ArrayList nonBlankLines = new ArrayList<>();
        for (Object line : lines) {
            if (!StringUtil.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }

        ArrayList indents = new ArrayList<>(CollectionSizes.sizeOrDefault(nonBlankLines));
        for (Object line : nonBlankLines) {
            String text = (String) line;
            int indent = 0;
            // Counts leading characters that are whitespace or Unicode space characters, so the
            // line "        (() => {" gives 8.
            while (indent < text.length()
                    && (Character.isWhitespace(text.charAt(indent)) || Character.isSpaceChar(text.charAt(indent)))) {
                indent++;
            }
            indents.add(indent);
        }

        // Stays null when every line is blank; the next step then falls back to an indent of 0.
        Integer smallestIndent = null;
        for (Object indent : indents) {
            Integer value = (Integer) indent;
            if (smallestIndent == null || smallestIndent.compareTo(value) > 0) {
                smallestIndent = value;
            }
        }
        // For this script it comes out as 8, set by the "(() => {" and "})();" lines, which are
        // indented less than the lines inside the function.
        int minIndent = smallestIndent != null ? smallestIndent : 0;

        // Used as the builder's capacity, which is an upper bound because lines only get shorter.
        int length = script.length();
        lines.size();
        int lastIndex = lines.size() - 1;
        ArrayList trimmedLines = new ArrayList<>();
        int index = 0;
        for (Object line : lines) {
            int nextIndex = index + 1;
            // index starts at 0 and rises by one per line, so a negative value can only come from
            // int overflow.
            if (index < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            String text = (String) line;
            String trimmed;
            // Only the first and last lines can be dropped, and only when they are blank; a blank
            // line in the middle is kept. Here the leading "\n" makes the first line empty and the
            // trailing "    " makes the last line blank, so both are removed.
            if (index != 0 && index != lastIndex || !StringUtil.isBlank(text)) {
                if (minIndent < 0) {
                    Failures.negativeCount(minIndent, "Requested character count ");
                    throw null;
                }
                int count = text.length();
                // Takes off at most minIndent characters, so a line shorter than the indent
                // becomes empty and does not throw.
                if (minIndent <= count) {
                    count = minIndent;
                }
                trimmed = text.substring(count);
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder builder = new StringBuilder(length);
        // Rejoins the kept lines with "\n" and no prefix or suffix, so the result starts at "(()
        // => {" and ends at "})();".
        Joining.joinTo(trimmedLines, builder, "\n", "", "", "...", null);
        tabStyleScript = builder.toString();
    }

    /**
     * Does nothing when the URL is null, when its scheme is not https, when its host differs, or
     * when it names a port other than 443 (-1 means no port was given); the null callback discards
     * the script's result.
     */
    public static void injectScript(WebView view, String script) {
        var value = view.getUrl();
        if (value != null) {
            var url = Uri.parse(value);
            if (url != null && Checks.areEqual(url.getScheme(), "https")
                    && Checks.areEqual(url.getHost(), "biz.candyhouse.co")
                    && (url.getPort() == -1 || url.getPort() == 443)) {
                view.evaluateJavascript(script, null);
            }
        }
    }
}
