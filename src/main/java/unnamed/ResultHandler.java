package unnamed;

/** Turns one delivered result into the value that is queued for the waiting caller. */
public interface ResultHandler {
    Object handle(Result2 result) throws Exception;
}
