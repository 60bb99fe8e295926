package unnamed;

/** Marks a receiver of task results (the concrete classes name their own handler method). */
public interface ResultConsumer {
}
