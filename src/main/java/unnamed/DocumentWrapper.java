package unnamed;

public final class DocumentWrapper{
    public DocumentNode document;
    public SvgStyle content;

    @Override
    public final String toString() {
        return StringUtil.appendAll(new StringBuilder(String.valueOf(document)), " {...} (src=", "Document", ")");
    }
}
