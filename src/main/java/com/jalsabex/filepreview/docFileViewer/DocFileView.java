/*
 * A ScrollView around the doc_view TextView that adds paging and zoom for a document preview.
 * D-pad and page keys scroll one page through pageUp and pageDown while the view can still move
 * that way. zoomIn and zoomOut step the text size by 2sp within 10 to 32sp. The TextView is looked
 * up lazily and cached, and insets are applied against a base rect captured on first use.
 */
package com.jalsabex.filepreview.docFileViewer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsabex.app.R;

import unnamed.InsetsAware;
import unnamed.PageController;
import unnamed.TextSizeCompat;
import unnamed.ViewInsetsUtils;

/**
 * 包装了显示doc文件的ScrollView
 */
public class DocFileView extends ScrollView implements InsetsAware, PageController {

    // 文本是否过长
    public boolean sizeTooLong;
    // 缓存的Rect，避免重复创建
    public Rect cachedRect;
    /**
     * Updated only by onScrollChanged, at most once every 2 seconds, when long text is scrolled
     * down to its end.
     */
    public long lastScrollTime;
    public TextView textView;

    public DocFileView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void applyInsets(int left, int top, int right, int bottom) {
        // The base rect is captured on the first call and reused by every later call.
        if(cachedRect == null) {
            cachedRect = ViewInsetsUtils.getBaseRect(this);
        }
        ViewInsetsUtils.applyInsets(this, cachedRect, left, top, right, bottom);
    }

    @Override
    public final void pageUp() {
        pageScroll(View.FOCUS_UP);
    }

    /**
     * 改变文字大小，以便于阅读长文
     * @param delta 文字大小的变化量
     */
    public final void adjustTextSize(float delta) {
        TextView currentTextView = getTextView();
        if(currentTextView == null){
            return;
        }
        float textSize = currentTextView.getTextSize();
        //作为字体大小的上下界
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float maxTextSize = 32f;
        float minTextSize = 10f;
        //由px换算为sp
        float currentTextSize;
        // API 34 and above convert through TextSizeCompat.pxToSp. Older builds divide by
        // scaledDensity, so 42px at 3.0 gives 14sp, and a zero density is guarded against division
        // by zero.
        if (Build.VERSION.SDK_INT >= 34) {
            currentTextSize = TextSizeCompat.pxToSp(textSize, metrics);
        } else {
            float scaledDensity = metrics.scaledDensity;
            if(scaledDensity == 0){
                currentTextSize = 0;
            }else {
                currentTextSize = textSize / scaledDensity;
            }
        }
        float resultTextSize = currentTextSize + delta;
        // Clamped to 10..32sp: 31sp + 2 gives 32, and a zero density gives 0 + 2, which is raised
        // to 10.
        float limitedTextSize = Math.max(minTextSize, Math.min(maxTextSize, resultTextSize));
        currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, limitedTextSize);
    }

    @Override
    public final void pageDown() {
        pageScroll(View.FOCUS_DOWN);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if(event == null){
            return false;
        }
        boolean up = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                // Up and page-up only set the flag, then fall through to share the down branch.
                up = true;
                // 向上与向下共用以下处理
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                // Key-ups skip paging and go to ScrollView's own handling.
                if(event.getAction() != KeyEvent.ACTION_DOWN){
                    break;
                }
                // At the top or bottom edge the key is not consumed and goes to ScrollView's own
                // handling.
                if(!canScrollPage(up ? -1 : 1)){
                    break;
                }
                if(up){
                    pageUp();
                }else{
                    pageDown();
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void zoomIn() {
        adjustTextSize(2);
    }

    @Override
    public final void zoomOut() {
        adjustTextSize(-2);
    }

    /**
     * 获取文本显示用的TextView
     * @return TextView 文本显示用的TextView
     */
    public TextView getTextView() {
        if(textView == null){
            // Cached once found; a null result is looked up again on the next call.
            textView = (TextView) findViewById(R.id.doc_view);
        }
        return textView;
    }

    @Override
    public final boolean canScrollPage(int direction) {
        // Zero is never a page scroll; negative means up and positive means down.
        return direction != 0 && canScrollVertically(direction);
    }

    @Override
    public final void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Tracking runs only after setIsSizeTooLong(true).
        if(sizeTooLong) {
            int deltaY = y - oldy;
            //向下滚动到底部时，距上次记录超过2秒则更新时间
            if (deltaY > 0) {
                // The bottom is reached when the visible height plus the offset reaches the range,
                // for example 1200 + 3800 >= 5000.
                if (getHeight() + y >= computeVerticalScrollRange()) {
                    long current = System.currentTimeMillis();
                    // Gated to one update per 2000 ms, so repeated scroll events at the bottom
                    // leave the earlier time in place.
                    if (current - lastScrollTime > 2000L) {
                        lastScrollTime = current;
                    }
                }
            }
        }
    }

    public void setIsSizeTooLong(boolean sizeTooLong) {
        this.sizeTooLong = sizeTooLong;
    }

    public void setText(CharSequence text) {
        TextView currentTextView = getTextView();
        if(currentTextView != null){
            currentTextView.setText(text);
        }
    }
}
