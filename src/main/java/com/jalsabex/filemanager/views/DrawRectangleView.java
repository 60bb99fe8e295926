/*
 * Paints a translucent blue selection rectangle between two corners that setRect accepts in any
 * order.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DrawRectangleView extends View {
    /**
     * All corners start at -1, which onDraw treats as nothing to draw until setRect is called.
     */
    public int left =-1;
    public int top =-1;
    public int right =-1;
    public int bottom =-1;
    public final Paint paint =new Paint();
    public DrawRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public final void setRect(int left,int top,int right,int bottom){
        // Negative inputs are clamped to 0, so after any setRect call the rectangle is drawn.
        this.left=left<0?0:left;
        this.top=top<0?0:top;
        this.right=right<0?0:right;
        this.bottom=bottom<0?0:bottom;
        if(getWindowToken()!=null)invalidate();
    }
    @Override public final void onDraw(Canvas canvas){
        if(canvas==null)return;
        super.onDraw(canvas);
        paint.setColor(Color.BLUE);
        // An alpha of 60 out of 255 keeps the content underneath visible.
        paint.setAlpha(60);
        if(left<0||top<0||right<0||bottom<0)return;
        // Corners are ordered so a drag up or to the left still draws: setRect(50, 80, 10, 20)
        // draws from (10, 20) to (50, 80).
        int drawLeft=left>right?right:left;
        int drawRight=left>right?left:right;
        int drawTop=top>bottom?bottom:top;
        int drawBottom=top>bottom?top:bottom;
        canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom,paint);
    }
}
