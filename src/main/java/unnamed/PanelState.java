/*
 * Plain mutable record of one panel's views, adapter, binding, saved bundle, status flags and
 * bounds. It has no logic, so its users read and write each field directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

public final class PanelState {
    public PanelHolder holder;
    public ItemAdapter adapter;
    public boolean visible;
    public boolean enabled;
    public boolean selected;
    public boolean expanded;
    public boolean focused;
    public Bundle savedState;
    public PanelBinding binding;
    public ActionMode viewModel;
    public View itemView;
    public View contentView;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
