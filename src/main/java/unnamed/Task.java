/*
 * Declares a unit of work that may throw, with start, cancel and finish hooks.
 */
package unnamed;

public interface Task {
    void execute() throws Exception;

    void onCancel();

    void onFinish();

    void onStart();
}
