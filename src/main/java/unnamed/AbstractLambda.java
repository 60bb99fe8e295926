package unnamed;

/** Base of the function objects compiled from lambdas; SequenceFactory is one. */
public abstract class AbstractLambda {
}
