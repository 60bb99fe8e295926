package unnamed;

/** A problem found while parsing a media container; toString describes it. */
public interface ParseError {
}
