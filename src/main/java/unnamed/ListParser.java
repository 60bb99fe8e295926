/*
 * Single-method contract that turns a raw list into one parsed object.
 */
package unnamed;

import java.util.List;

public interface ListParser {
    Object parse(List list);
}
