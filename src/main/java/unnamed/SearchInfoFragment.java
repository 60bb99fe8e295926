package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;

/**
 * The search result line shown above the phone and TV lists while a search runs: "<prefix>
 * <count> <tail>" with the count in red. A tap shows or hides the host's search page.
 */
public class SearchInfoFragment extends Fragment {
    /** The screen that runs the search. */
    public BaseFragment host;
    public TextView countText;
    /** The same view as countText. */
    public TextView countView;
    public boolean searching;
    public boolean visible;
    public String keyword = "";
    public int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine(true);
        text.setOnClickListener(new ClickHandler(1, this));
        countText = text;
        countView = text;
        text.setText(setInfo(keyword, String.valueOf(count), !searching));
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countText = null;
        countView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = !isHidden();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    /** Shows a new search's first state: searching, no results yet. */
    public final void showResult(String query, int found) {
        keyword = query == null ? "" : query;
        count = found;
        searching = true;
        if (countText != null) {
            countText.setText(setInfo(keyword, String.valueOf(found), false));
        }
    }

    /** Another result was found: index is the running count. */
    public final void updateItem(String fileName, int index) {
        count = index;
        if (countText != null) {
            countText.setText(setInfo(keyword, String.valueOf(index), !searching));
        }
    }

    /**
     * The result line: the (ok when finished) prefix with the keyword, the count in red, then the
     * singular or plural tail. A count that is no number counts as 0.
     */
    public final SpannableString setInfo(String query, String countText, boolean finished) {
        String safeQuery = query == null ? "" : query;
        String number = countText == null ? "0" : countText;
        String prefix;
        try {
            prefix = getResources().getString(finished ? R.string.search_result_ok_prefix : R.string.search_result_prefix, safeQuery);
        } catch (Exception e) {
            prefix = safeQuery;
        }
        prefix = prefix + " ";
        int start = prefix.length();
        int value = 0;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException ignored) {
        }
        String tail;
        try {
            tail = getResources().getString(value > 1 ? R.string.search_result_tails : R.string.search_result_tail);
        } catch (Exception e) {
            tail = "";
        }
        SpannableString text = new SpannableString(prefix + number + " " + tail);
        text.setSpan(new ForegroundColorSpan(Color.RED), start, start + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public final SpannableString formatCount(String query, String countText, boolean finished) {
        return setInfo(query, countText, finished);
    }
}
