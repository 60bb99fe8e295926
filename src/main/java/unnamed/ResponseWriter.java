package unnamed;

/** An entry of an SMB2 create response's context list (a context the client does not read is an EmptyResponse). */
public interface ResponseWriter {
}
