package unnamed;

/** A parser of one kind of Markdown block, as the document parser hands lines to it. */
public interface Delegate {
}
