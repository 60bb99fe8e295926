package unnamed;

/** The format check a NameMatcher carries beside its text and pattern; callers name no members. */
public interface FormatDetector {
}
