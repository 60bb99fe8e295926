package unnamed;

/**
 * One propstat of a multistatus response: its HTTP status and the properties it reports. -1 marks a status, length
 * or modification time that the server didn't report.
 */
public final class DavPropStat {
    public int status;
    public long length;
    public long lastModified;
    public String contentType;
    public String etag;
    public boolean collection;
}
