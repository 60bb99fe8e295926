/*
 * A CodedException carrying an integer code, a cause and a message.
 */
package unnamed;

public final class TaskException extends CodedException {

    public TaskException(int code, Exception cause, String message) {
        super(code, cause, message);
    }
    
}
