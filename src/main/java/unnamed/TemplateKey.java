package unnamed;

/** Two-part public key whose parameters are a KeyTemplates set. */
public final class TemplateKey extends BaseRequest {
    public final Object template;
    public final Parts pair;

    public TemplateKey(Object template, Parts pair) {
        super(false);
        this.template = template;
        this.pair = pair;
    }

    /** The two byte arrays of the key. */
    public static final class Parts {
        public final Object name;
        public final Object values;

        public Parts(Object name, Object values) {
            this.name = name;
            this.values = values;
        }
    }
}
