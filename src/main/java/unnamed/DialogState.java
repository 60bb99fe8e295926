package unnamed;

/**
 * The state of a dialog before anything is set on it, as ViewDialogUtils.createDefault gives it.
 */
public final class DialogState {
}
