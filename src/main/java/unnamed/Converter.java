/*
 * Declares one step that turns a Chain request into a Response.
 */
package unnamed;

public interface Converter
{
    Response convert(Chain request);
}
