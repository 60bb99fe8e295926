/*
 * Decodes one tagged SPNEGO element by its context tag number. Tag 0 reads the mechanism types and
 * tag 2 the mechanism token, while 1, 3 and 4 are accepted and skipped. Any other number throws
 * TokenParseException.
 */
package unnamed;

public final class ObjectTagDecoder extends SpnegoToken {
    @Override
    public final void decode(TaggedElement element) throws TokenParseException {
        EncodedValue content = element.getContent();
        TagHeader tag = element.tag;
        // the placeholder hint entry is skipped
        if (content.toString().contains("not_defined_in_RFC4178@please_ignore")) {
            return;
        }
        int number = tag.number;
        if (number == 0) {
            readMechTypes(element.getContent());
            return;
        }
        if (number == 2) {
            readMechToken(element.getContent());
        } else if (number != 1 && number != 3 && number != 4) {
            throw new TokenParseException(StringUtils.concat(new StringBuilder("Unknown Object Tag "), tag.number, " encountered."));
        }
    }
}
