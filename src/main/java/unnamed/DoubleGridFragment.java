/*
 * Shows two collapsible grids, left and right, each under a clickable label. onCreateView finds
 * the labels and sets their titles. onStart picks up the child FragmentGridView fragments in
 * content1 and content2, gives each a new SelectionState, makes this fragment their host, then
 * calls onGridsReady and refreshRightGrid. updateAdapter splits the list with splitItems, gives
 * one part to each grid and hides a label whose part is empty. The base splitItems returns an
 * empty list, so updateAdapter changes nothing unless a subclass returns two lists.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.fragments.FragmentGridView;

import java.util.ArrayList;
import java.util.List;

public class DoubleGridFragment extends FileContentFragment {
  /**
   * Guards pendingItems between onDestroy and refreshRightGrid.
   */
  public final Object lock;
  public FragmentGridView leftGrid;
  public LinearLayout leftLabel;
  public TextView leftLabelText;
  /**
   * Holds items that refreshRightGrid pushes into the right grid. null means there is nothing to
   * push.
   */
  public ArrayList pendingItems;
  public FragmentGridView rightGrid;
  public LinearLayout rightLabel;
  public TextView rightLabelText;

  /**
   * Sets the inherited firstLoad and showHidden to false.
   */
  public DoubleGridFragment() {
        this.lock = new Object();
    this.firstLoad = false;
    this.showHidden = false;

    }

  /**
   * Hook that runs in onStart after both grids are found and before the right grid is refreshed.
   * It does nothing here.
   */
  public void onGridsReady() {
  }

  /**
   * updateAdapter uses the result only if it holds exactly two lists, left first, then right.
   */
  public ArrayList splitItems(List list) {
        return new ArrayList();
    }

  /**
   * Both titles default to R.string.tips.
   */
  public int getLeftTitleRes() {
        return R.string.tips;
    }

  public int getRightTitleRes() {
        return R.string.tips;
    }

    @Override
    public void onClick(View view) {
    Drawable drawable;
    // A click on either label toggles its grid's list view between GONE and VISIBLE. It also sets
    // arrow_right_fat as the label's left icon when the list is collapsed or missing, and
    // down_disable when it is expanded.
    if (view != null && this.hostActivity != null) {
      if (view.getId() == R.id.label1) {
        FileContentFragment gridView = this.leftGrid;
                if (gridView != null && this.leftLabelText != null) {
                    if (gridView.listView != null) {
            // isShown is also false when an ancestor is hidden, so such a list view is set VISIBLE
            // rather than hidden.
            if (this.leftGrid.listView.isShown()) {
              this.leftGrid.listView.setVisibility(View.GONE);
                            drawable = this.hostActivity.getResources().getDrawable(R.drawable.arrow_right_fat, null);
                        } else {
              this.leftGrid.listView.setVisibility(View.VISIBLE);
                            drawable = this.hostActivity.getResources().getDrawable(R.drawable.down_disable, null);
                        }
                    } else {
                        drawable = this.hostActivity.getResources().getDrawable(R.drawable.arrow_right_fat, null);
                    }
                    // setCompoundDrawables draws nothing without bounds, so the drawable is sized
                    // to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
          this.leftLabelText.setCompoundDrawables(drawable, null, null, null);
                    return;
                }
                // A left label whose grid or text view is missing ignores the click.
                return;
            }
      if (view.getId() == R.id.label2) {
        FileContentFragment gridView2 = this.rightGrid;
                if (gridView2 == null || this.rightLabelText == null) {
                    return;
                }
                if (gridView2.listView != null) {
          if (this.rightGrid.listView.isShown()) {
            this.rightGrid.listView.setVisibility(View.GONE);
                        drawable = this.hostActivity.getResources().getDrawable(R.drawable.arrow_right_fat, null);
                    } else {
            this.rightGrid.listView.setVisibility(View.VISIBLE);
                        drawable = this.hostActivity.getResources().getDrawable(R.drawable.down_disable, null);
                    }
                } else {
                    drawable = this.hostActivity.getResources().getDrawable(R.drawable.arrow_right_fat, null);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.rightLabelText.setCompoundDrawables(drawable, null, null, null);
            }
        }
        }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.content_double, viewGroup, false);
        if (inflate != null) {
            // Both labels contain a child with the same id, label_text, so each lookup is scoped
            // to its own label.
            this.leftLabel = (LinearLayout) inflate.findViewById(R.id.label1);
      if (this.leftLabel != null) {
                TextView textView = (TextView) this.leftLabel.findViewById(R.id.label_text);
        this.leftLabelText = textView;
        if (textView != null) {
          textView.setText(getLeftTitleRes());
                }
        this.leftLabel.setOnClickListener(this);
            }
            this.rightLabel = (LinearLayout) inflate.findViewById(R.id.label2);
      if (this.rightLabel != null) {
                TextView textView2 = (TextView) this.rightLabel.findViewById(R.id.label_text);
        this.rightLabelText = textView2;
        if (textView2 != null) {
          textView2.setText(getRightTitleRes());
                }
        this.rightLabel.setOnClickListener(this);
            }
        }
        return inflate;
    }

    /**
     * Clears pendingItems under the lock so that a concurrent refreshRightGrid sees either the old
     * list or null. The other references are dropped before the parent's onDestroy.
     */
    @Override
    public void onDestroy() {
        synchronized (this.lock) {
            this.pendingItems = null;
        }
    this.leftGrid = null;
    this.rightGrid = null;
    this.leftLabel = null;
    this.rightLabel = null;
    this.leftLabelText = null;
    this.rightLabelText = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Fragment findFragmentById;
        Fragment findFragmentById2;
        super.onStart();
    if (this.hostActivity != null) {
      // Grid setup runs only while the fragment is attached to its host.
      if (!isAdded()) {
                return;
            }
            // If the child fragment manager throws, onStart returns before any grid is wired or
            // refreshed.
            try {
                findFragmentById = getChildFragmentManager().findFragmentById(R.id.content1);
                findFragmentById2 = getChildFragmentManager().findFragmentById(R.id.content2);
            } catch (RuntimeException unused) {
                return;
            }
        // A child that is not a FragmentGridView leaves that grid field as it was, possibly null.
        if (findFragmentById instanceof FragmentGridView) {
                FragmentGridView fragmentGridView = (FragmentGridView) findFragmentById;
        this.leftGrid = fragmentGridView;
                fragmentGridView.setSelectionState(new SelectionState(this.hostActivity, null));
        this.leftGrid.fragmentHost = this;
            }
            if (findFragmentById2 instanceof FragmentGridView) {
                FragmentGridView fragmentGridView2 = (FragmentGridView) findFragmentById2;
        this.rightGrid = fragmentGridView2;
                fragmentGridView2.setSelectionState(new SelectionState(this.hostActivity, null));
        this.rightGrid.fragmentHost = this;
            }
            onGridsReady();
            refreshRightGrid();
        }
    }

    @Override
    public void updateAdapter(List list, boolean z, boolean z2, ArrayList arrayList) {
        // Does nothing until onCreateView has found both labels and onStart has found both grids.
        if (this.leftLabel == null
                || this.rightLabel == null
                || this.leftGrid == null
                || this.rightGrid == null) {
      return;
    }
        ArrayList split2 = splitItems(list);
        if (split2.size() == 2) {
            List list2 = (List) split2.get(0);
            if (list2 == null || list2.size() == 0) {
                this.leftLabel.setVisibility(View.GONE);
            } else {
                this.leftLabel.setVisibility(View.VISIBLE);
            }
            List list3 = (List) split2.get(1);
            if (list3 == null || list3.size() == 0) {
                this.rightLabel.setVisibility(View.GONE);
            } else {
                this.rightLabel.setVisibility(View.VISIBLE);
            }
            // Each grid gets z, but false and null replace z2 and arrayList.
            this.leftGrid.updateAdapter((List) split2.get(0), z, false, null);
            this.rightGrid.updateAdapter((List) split2.get(1), z, false, null);
            // Runs after both updates, so a non-null pendingItems replaces the right part of the
            // split.
            refreshRightGrid();
        }
    }

    @Override
    public void notifyListChanged() {
        FileContentFragment fileContentFragment = this.leftGrid;
        if (fileContentFragment != null) {
            fileContentFragment.notifyListChanged();
        }
        FileContentFragment fileContentFragment2 = this.rightGrid;
        if (fileContentFragment2 != null) {
            fileContentFragment2.notifyListChanged();
        }
    }

    public void refreshRightGrid() {
        ArrayList arrayList;
        if (isAdded() && this.rightGrid != null) {
            // Only the reference is read under the lock, and the grid update runs outside it.
            synchronized (this.lock) {
                arrayList = this.pendingItems;
            }
            if (arrayList != null) {
                this.rightGrid.updateAdapter(arrayList, false, false, null);
            }
        }
    }
}
