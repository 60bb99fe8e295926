/*
 * Sink subclass built with the arguments 1 and 0 that adds a mutable delay in milliseconds.
 */
package unnamed;

public class PriorityTask extends Sink
{
    public long delayMillis;
    
    public PriorityTask() {
        super(1, 0);
    }
}
