package unnamed;

/** A block node of a Markdown document (heading, paragraph, list, code block ...). */
public abstract class Block extends SpanInfo {
}
