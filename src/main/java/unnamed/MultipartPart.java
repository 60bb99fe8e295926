package unnamed;

/**
 * One part of a multipart body: its headers, the parsed Content-Disposition and, for a plain
 * field, its text once the part ended.
 */
public class MultipartPart {
    public MediaBufferInfo headers;
    public HeaderParams disposition;
    public String value;
}
