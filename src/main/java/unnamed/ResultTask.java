/*
 * Functional interface for a task that takes no arguments and produces a Result3.
 */
package unnamed;

@FunctionalInterface
public interface ResultTask {
  Result3 run();
}
