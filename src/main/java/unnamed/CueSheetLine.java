package unnamed;

/** One command line of a cue sheet: the command, its argument and an optional extra value. */
public final class CueSheetLine {
    public final String command;
    public final String argument;
    public final String extra;

    public CueSheetLine(String command, String argument, String extra) {
        this.command = command;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Splits off the first token of text: a double-quoted token (quotes removed, spaces kept) or
     * the run up to the first whitespace. The tail is the trimmed rest ("" when nothing follows).
     * For example {@code "My Song.wav" WAVE} gives My Song.wav and WAVE.
     */
    public static TokenSplit split(String text) {
        String s = text == null ? "" : text.trim();
        if (s.startsWith("\"")) {
            int close = s.indexOf('"', 1);
            if (close > 0) {
                return new TokenSplit(s.substring(1, close), s.substring(close + 1).trim());
            }
            return new TokenSplit(s.substring(1), "");
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return new TokenSplit(s.substring(0, i), s.substring(i + 1).trim());
            }
        }
        return new TokenSplit(s, "");
    }
}
