package unnamed;

/** Hears a draggable column separator: values while dragging, and the final value. */
public interface DragLineListener {
    void setFloat(int type, float value);

    void setAbsoluteFloat(int type, float value);

    void onDragFinished(int type, float value);
}
