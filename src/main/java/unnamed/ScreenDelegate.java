/*
 * Base delegate that answers its type questions with instanceof. isSpecialMode is true for
 * SpecialModeDelegate subclasses, while hasLinkedTarget and canHandle are true for
 * LinkedTargetDelegate subclasses, with canHandle ignoring its block. The text, event and reset
 * hooks do nothing unless overridden.
 */
package unnamed;

public abstract class ScreenDelegate implements Delegate {
    public boolean isSpecialMode() {
        return this instanceof SpecialModeDelegate;
    }

    public abstract Block newSession();

    public abstract BlockStart createSessionFor(Defaults defaults);

    public boolean hasLinkedTarget() {
        return this instanceof LinkedTargetDelegate;
    }

    public boolean canHandle(Block block) {
        return this instanceof LinkedTargetDelegate;
    }

    public void handleText(CharSequence charSequence) {
    }

    public void onEvent(InlineParser nodeVisitor) {
    }

    public void onReset() {
    }
}
