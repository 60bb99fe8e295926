/*
 * Subclass of ArmInstructions that declares no members of its own.
 */
package unnamed;

public final class EmptyPayload extends ArmInstructions {
}
