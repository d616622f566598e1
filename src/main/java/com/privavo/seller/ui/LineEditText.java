/*
 * An EditText that paints the main_color background and a horizontal rule under each text line.
 * The rules fill the whole height even when there is less text than that.
 */
package com.privavo.seller.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privavo.seller.R;

public class LineEditText extends EditText {
    private Paint linePaint;
    private int paperColor;
    private float margin;

    /**
     * The lines are drawn with a copy of the text paint in divider3; the text keeps its own color.
     */
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(getPaint());
        paperColor = context.getResources().getColor(R.color.divider3);
        linePaint.setColor(paperColor);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.main_color));      //底色
        int count = getLineCount();      //获取行数
        int height = getHeight();

        int lineHeight = getLineHeight();      //获取行高
        // Lines needed to cover the view: a 300 px view with 40 px lines gives 300/40+1 = 8, and
        // this count is used whenever the text has fewer lines.
        int editCount = height / lineHeight +1;     //针对EditText获取相应的行数
        count = count < editCount ? editCount :count;     //获得最大值
        int baseLine = getCompoundPaddingTop();      //获取第一行的基线
        for (int i=0; i<count;i++){
            baseLine += lineHeight;
            canvas.drawLine(0,baseLine,getRight(),baseLine, linePaint);
            canvas.save();

        }
        // The left padding becomes margin plus 10 px and the other sides become 0. The second
        // super.onDraw then paints the text over the background and rules drawn above.
        setPadding((int)margin + 10,0,0,0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
