package unnamed;

/** Told each new value of an observed holder (a LiveData observer). */
public interface ChangeListener {
    void onChanged(Object value);
}
