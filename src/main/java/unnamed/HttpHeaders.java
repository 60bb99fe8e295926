package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The header lines of one request or response of the transfer server. Names compare without
 * case; the order of the lines is kept.
 */
public final class HttpHeaders {
    public final List<String[]> lines = new ArrayList<>();

    /** The value of the first line with this name, or null. */
    public String get(String name) {
        for (String[] line : lines) {
            if (line[0].equalsIgnoreCase(name)) {
                return line[1];
            }
        }
        return null;
    }

    /** Replaces every line of this name with one line. */
    public void set(String name, String value) {
        remove(name);
        add(name, value);
    }

    public void add(String name, String value) {
        lines.add(new String[]{name, value});
    }

    public void remove(String name) {
        lines.removeIf(line -> line[0].equalsIgnoreCase(name));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] line : lines) {
            sb.append(line[0]).append(": ").append(line[1]).append("\r\n");
        }
        return sb.toString();
    }
}
