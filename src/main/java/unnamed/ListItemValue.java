package unnamed;

/**
 * One value of a list sent to a controller: its int value and the item it stands for.
 */
public class ListItemValue {
    public final int value;
    public final Object payload;

    public ListItemValue(int value, Object payload) {
        this.value = value;
        this.payload = payload;
    }
}
