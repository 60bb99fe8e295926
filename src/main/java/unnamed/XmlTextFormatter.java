/*
 * Prepares XML for display and for decoding. formatXml re-indents text one tag per line by nesting
 * depth and caps it at 10240 characters before and after formatting. It adds syntax-highlight
 * spans when a highlighter is set and reports whether any truncation happened. decodeXml picks a
 * charset for raw bytes in three steps: a byte order mark, then the encoding named in the XML
 * declaration, then stream detection. It decodes with that charset and strips a leading U+FEFF
 * character from the text.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class XmlTextFormatter {
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE; group 1 is the value between single or double quotes.
     */
    public static final Pattern encodingPattern = Pattern.compile("encoding\\s*=\\s*['\"]([^'\"]+)['\"]", 2);

    public static FormattedText formatXml(String str) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (str == null) {
            return null;
        }
        boolean z = true;
        // z2 records truncation of the input; z ends up as the flag that is returned.
        boolean z2 = str.length() > 10240;
        if (z2) {
            str = Check.truncate(str, 10240);
        }
        String formatted = str;
        if (!TextUtils.isEmpty(str)) {
            // The starting capacity leaves a quarter extra for indentation; i is the current
            // nesting depth and i2 the scan position.
            StringBuilder sb = new StringBuilder(str.length() + (str.length() / 4));
            int i = 0;
            int i2 = 0;
            // cleared when a tag is left unterminated; the input is then kept as it is
            boolean complete = true;
            while (i2 < str.length()) {
                // Scans to the next '<'. Text before it is trimmed and written at the current
                // depth, so whitespace between tags disappears.
                int indexOf = str.indexOf(60, i2);
                if (indexOf >= 0) {
                    String trim = str.substring(i2, indexOf).trim();
                    if (!TextUtils.isEmpty(trim)) {
                        Logger5.appendIndented(sb, i, trim);
                    }
                    int tagEnd = -1;
                    if (str.startsWith("<!--", indexOf)) {
                        int indexOf2 = str.indexOf("-->", indexOf + 4);
                        if (indexOf2 >= 0) {
                            // tagEnd points at the final '>' of "-->" (start + 2), and likewise
                            // for "]]>" below, so comments and CDATA are copied whole even when
                            // they contain '<' or '>'.
                            tagEnd = indexOf2 + 2;
                        }
                    } else if (str.startsWith("<![CDATA[", indexOf)) {
                        int indexOf3 = str.indexOf("]]>", indexOf + 9);
                        if (indexOf3 >= 0) {
                            tagEnd = indexOf3 + 2;
                        }
                    } else {
                        char c = 0;
                        // Inside a quoted attribute value '>' is ignored until the same quote
                        // closes it, so <a t="x>y"> ends at its last '>'.
                        for (int i3 = indexOf + 1; i3 < str.length(); i3++) {
                            char charAt = str.charAt(i3);
                            if (c != 0) {
                                if (charAt == c) {
                                    c = 0;
                                }
                            } else if (charAt == '\"' || charAt == '\'') {
                                c = charAt;
                            } else if (charAt == '>') {
                                tagEnd = i3;
                                break;
                            }
                        }
                    }
                    // An unterminated tag stops formatting: complete turns false, so formatted
                    // keeps the input string.
                    if (tagEnd < 0) {
                        complete = false;
                        break;
                    }
                    i2 = tagEnd + 1;
                    String trim2 = str.substring(indexOf, i2).trim();
                    if (trim2.length() == 0) {
                        continue;
                    }
                    if (trim2.startsWith("</")) {
                        // A closing tag is printed one level out, and the clamp at 0 keeps stray
                        // closing tags from going negative. For <a><b>t</b></a> the printed depths
                        // are 0, 1, 2, 1, 0.
                        i = Math.max(0, i - 1);
                        Logger5.appendIndented(sb, i, trim2);
                    } else if (trim2.startsWith("<?") || trim2.startsWith("<!") || trim2.endsWith("/>")) {
                        // Processing instructions, declarations, comments, CDATA and self-closing
                        // tags leave the depth unchanged.
                        Logger5.appendIndented(sb, i, trim2);
                    } else {
                        Logger5.appendIndented(sb, i, trim2);
                        i++;
                    }
                } else {
                    String trim4 = str.substring(i2).trim();
                    if (!TextUtils.isEmpty(trim4)) {
                        Logger5.appendIndented(sb, i, trim4);
                    }
                    break;
                }
            }
            if (complete && sb.length() != 0) {
                int length = sb.length();
                // Drops the newline left after the last line.
                if (length > 0 && sb.charAt(length - 1) == '\n') {
                    sb.setLength(length - 1);
                }
                formatted = sb.toString();
            }
        }
        // An empty formatted result falls back to the (possibly truncated) input.
        if (!TextUtils.isEmpty(formatted)) {
            str = formatted;
        }
        // Indentation can push text that fit the limit over it, so it is capped again and the flag
        // becomes true. Otherwise the flag keeps z2.
        if (str.length() > 10240) {
            str = Check.truncate(str, 10240);
        } else {
            z = z2;
        }
        if (str != null) {
            spannableStringBuilder = new SpannableStringBuilder(str);
            if (!TextUtils.isEmpty(str)) {
                // The static highlighter may be unset, in which case the text carries no spans.
                try {
                    SyntaxHighlighter syntaxHighlighter = SpanHelper.highlighter;
                    if (syntaxHighlighter != null) {
                        SpanHelper.applySpans(spannableStringBuilder, syntaxHighlighter.highlight(str), 0);
                    }
                } catch (RuntimeException ignored) {
                    // highlighting is optional; the plain text is still shown
                }
            }
        }
        return new FormattedText(spannableStringBuilder, z);
    }

    public static DecodedXml decodeXml(XmlSource xmlSource) {
        DecodedXml decodedXml = null;
        if (xmlSource != null) {
            // A null source or null bytes yield null.
            byte[] bArr = xmlSource.bytes;
            if (bArr != null) {
                String str2;
                // byte order mark
                if (bArr.length >= 2) {
                    int i = bArr[0] & 255;
                    int i2 = bArr[1] & 255;
                    str2 = "UTF-16";
                    // Either order of the two-byte mark gives UTF-16, and the three-byte mark
                    // gives UTF-8. A mark found here takes priority over any encoding in the
                    // declaration.
                    if ((i != 254 || i2 != 255) && (i != 255 || i2 != 254)) {
                        if (bArr.length >= 3 && i == 239 && i2 == 187 && (bArr[2] & 255) == 191) {
                            str2 = "UTF-8";
                        } else {
                            str2 = null;
                        }
                    }
                } else {
                    str2 = null;
                }
                if (TextUtils.isEmpty(str2)) {
                    String str3;
                    if (bArr.length != 0) {
                        // Without a mark, at most the first 512 bytes are decoded to find the
                        // declaration. They are read as ISO_8859_1 unless the first six bytes
                        // equal one of two fixed tables, which pick UTF_16LE or UTF_16BE.
                        int min = Math.min(bArr.length, 512);
                        Charset charset = StandardCharsets.ISO_8859_1;
                        if (bArr.length >= 6) {
                            int i6 = 0;
                            while (true) {
                                if (i6 >= 6) {
                                    charset = StandardCharsets.UTF_16LE;
                                    break;
                                }
                                if ((bArr[i6] & 255) != new int[]{60, 0, 63, 0, 120, 0}[i6]) {
                                    break;
                                }
                                i6++;
                            }
                        }
                        if (bArr.length >= 6) {
                            int i7 = 0;
                            while (true) {
                                if (i7 >= 6) {
                                    charset = StandardCharsets.UTF_16BE;
                                    break;
                                }
                                if ((bArr[i7] & 255) != new int[]{0, 60, 0, 63, 0, 120}[i7]) {
                                    break;
                                }
                                i7++;
                            }
                        }
                        String str6 = new String(bArr, 0, min, charset);
                        int indexOf = str6.indexOf("<?xml");
                        if (indexOf >= 0) {
                            int indexOf2 = str6.indexOf("?>", indexOf);
                            if (indexOf2 < 0) {
                                // A declaration with no "?>" in the sniffed prefix runs to the end
                                // of that prefix.
                                str3 = str6.substring(indexOf);
                            } else {
                                str3 = str6.substring(indexOf, indexOf2 + 2);
                            }
                        } else {
                            str3 = null;
                        }
                    } else {
                        str3 = null;
                    }
                    str2 = null;
                    if (!TextUtils.isEmpty(str3)) {
                        Matcher matcher = encodingPattern.matcher(str3);
                        if (matcher.find()) {
                            String group = matcher.group(1);
                            if (!TextUtils.isEmpty(group)) {
                                String trim = group.trim();
                                try {
                                    // A name is used only if Charset.isSupported accepts it;
                                    // otherwise the charset stays unset and detection follows.
                                    if (Charset.isSupported(trim)) {
                                        str2 = trim;
                                    }
                                } catch (IllegalCharsetNameException ignored) {
                                    // an invalid name in the declaration falls back to detection
                                }
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(str2)) {
                    // The last resort passes the whole byte array to
                    // AppHelpers.detectStreamCharset.
                    str2 = AppHelpers.detectStreamCharset(new ByteArrayInputStream(bArr));
                }
                // A null result from Check.decode makes the method return null.
                DecodedXml decoded = Check.decode(xmlSource, str2);
                if (decoded != null) {
                    String str7 = (String) decoded.content;
                    // Strips one leading U+FEFF character; the encoding kept is the one
                    // Check.decode reported.
                    if (!TextUtils.isEmpty(str7) && str7.charAt(0) == 65279) {
                        str7 = str7.substring(1);
                    }
                    decodedXml = new DecodedXml(str7, decoded.encoding);
                }
            }
        }
        return decodedXml;
    }
}
