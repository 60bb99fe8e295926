/*
 * Colors source-like text by running six regex passes in a fixed order over one SpannableString.
 * Strings and JSON keys replace any color beneath them. Comments are skipped when their first
 * character is already colored, and otherwise replace colors. Numbers and keywords are added only
 * where nothing is colored yet. The order therefore sets precedence: a keyword inside a string or
 * comment stays uncolored.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 代码字符串的语法高亮工具类。
 * <p>
 * 为字符串、JSON 键、注释、数字和关键字着色，并返回带颜色 Span 的 CharSequence。
 */
public abstract class SyntaxHighlighter {

    // 默认配色
    public static final int colorComment = Color.rgb(110, 128, 110);
    public static final int colorString  = Color.rgb(172, 92, 36);
    public static final int colorNumber  = Color.rgb(36, 104, 166);
    public static final int colorKeyword = Color.rgb(126, 65, 171);
    public static final int colorJsonKey = Color.rgb(24, 111, 122);

    /**
     * The lazy match ends a block comment at its first closing marker.
     */
    public static final Pattern blockCommentPattern = Pattern.compile("/\\*[\\s\\S]*?\\*/");
    /**
     * Multiline mode lets $ match at each line end, so //, # and -- color only to the end of their
     * own line.
     */
    public static final Pattern lineCommentPattern = Pattern.compile("(?m)(//.*$|#.*$|--.*$)");
    /**
     * Escaped characters, including escaped quotes, stay inside the match for both quote styles.
     */
    public static final Pattern stringPattern = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'");
    /**
     * Matches hex literals, or decimals with an optional fraction, each with an optional leading
     * minus.
     */
    public static final Pattern numberPattern = Pattern.compile("\\b-?(?:0x[0-9a-fA-F]+|\\d+(?:\\.\\d+)?)\\b");
    /**
     * The lookahead keeps the colon and spaces out of the match, so only the quoted key is
     * recolored over its string color.
     */
    public static final Pattern jsonKeyPattern = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"(?=\\s*:)");
    public static final Pattern keywordPattern = Pattern.compile(
            "\\b(abstract|and|as|async|await|boolean|break|case|catch|class|const|continue|def|default|do|else|enum|export|extends|false|final|finally|for|from|fun|function|if|import|in|interface|let|new|null|object|or|package|private|protected|public|return|static|struct|switch|this|throw|true|try|type|val|var|void|while|with)\\b"
    );

    public static CharSequence highlight(String content) {
        // Null or empty input comes back as given; anything else returns a new SpannableString.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        SpannableString spannable = new SpannableString(content);
        applyColor(spannable, stringPattern, colorString, false, false, true);
        applyColor(spannable, jsonKeyPattern, colorJsonKey, false, false, true);
        // A comment whose first character already lies in a string span is skipped, so "//" inside
        // a string keeps the string color.
        applyColor(spannable, blockCommentPattern, colorComment, true, false, true);
        applyColor(spannable, lineCommentPattern, colorComment, true, false, true);
        // Any overlap with an earlier color skips the match, so digits and words inside strings or
        // comments stay as they were.
        applyColor(spannable, numberPattern, colorNumber, false, true, false);
        applyColor(spannable, keywordPattern, colorKeyword, false, true, false);
        return spannable;
    }

    /**
     * Colors each non-empty match. With skipIfHasAnotherSpan, a match is dropped when a color
     * covers its first character. With insideRegion, a match is dropped when a color touches any
     * part of it. With clearExistingForegroundColorSpans, every overlapping color span is removed
     * whole before the new one is set, including parts that lie outside the match.
     */
    public static void applyColor(
            SpannableString spannable,
            Pattern pattern,
            int color,
            boolean skipIfHasAnotherSpan,
            boolean insideRegion,
            boolean clearExistingForegroundColorSpans) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // A zero-width match would add an empty span, so it is skipped.
            if (matcher.start() >= matcher.end()) {
                continue;
            }
            if (skipIfHasAnotherSpan && hasForegroundColorSpanAt(spannable, matcher.start()) ) {
                continue;
            }
            if (insideRegion && overlapsForegroundColorSpan(spannable, matcher.start(), matcher.end())) {
                continue;
            }
            if (clearExistingForegroundColorSpans) {
                ForegroundColorSpan[] existingSpans = spannable.getSpans(matcher.start(), matcher.end(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span : existingSpans) {
                    spannable.removeSpan(span);
                }
            }
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
    }

    /**
     * Checks only the single character at position; positions outside the text report no span.
     */
    private static boolean hasForegroundColorSpanAt(SpannableString spannable, int position) {
        if (position < 0 || position >= spannable.length()) {
            return false;
        }
        ForegroundColorSpan[] spans = spannable.getSpans(position, position + 1, ForegroundColorSpan.class);
        return spans.length > 0;
    }

    private static boolean overlapsForegroundColorSpan(SpannableString spannable, int start, int end) {
        // An empty range reports no overlap.
        if (start >= end) {
            return false;
        }
        ForegroundColorSpan[] spans = spannable.getSpans(start, end, ForegroundColorSpan.class);
        return spans.length > 0;
    }
}
