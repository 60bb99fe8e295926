package unnamed;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final fk1 missingItem;

    public MissingFeatureException(fk1 feature) {
        this.missingItem = feature;
    }

    /**
     * A null feature gives the message "Missing null".
     */
    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(missingItem));
    }
}
