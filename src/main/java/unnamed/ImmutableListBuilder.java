package unnamed;

public final class ImmutableListBuilder extends ArrayBuilder {
    public ImmutableListBuilder(int n) {
        super(n);
    }

    @Override
    public final CollectionBuilder add(Object o) {
        addElement(o);
        return this;
    }

    public final RegularImmutableList build() {
        forceCopy = true;
        return ApiConnectionState.asImmutableList(this.size, this.contents);
    }
}
