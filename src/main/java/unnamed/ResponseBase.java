package unnamed;

/** Base of the responses a credential request yields; a subclass holds the response's data. */
public abstract class ResponseBase {
}
