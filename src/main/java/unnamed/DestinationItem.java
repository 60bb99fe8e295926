/*
 * Holds a destination and title, routes visits to the binding's dispatch overload for this type,
 * and describe prints both fields, showing "null" for unset ones.
 */
package unnamed;

public final class DestinationItem extends SpanInfo {
    public String destination;
    public String title;

    @Override
    public final void accept(FileItemBinding binding) {
        binding.dispatch(this);
    }

    public DestinationItem() {
    }

    @Override
    public final String describe() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
}
