/*
 * Draws a line chart of MarketCountVo counts: horizontal grid rows, a dot for each entry with its
 * day of month below it, connecting segments, and a tooltip with a marker above the selected
 * entry. setMarketCountVos appends data, derives the y range, the selected index and the
 * horizontal spacing, then requests a redraw. onDraw paints the grid, the tooltip, the segments
 * and then the dots, so the dots cover the lines. A tap selects the first entry whose x lies
 * within 20 px and redraws.
 */
package com.privavo.seller.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privavo.seller.R;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.MarketCountVo;

import java.util.ArrayList;
import java.util.Date;

//折线图控件
public class LineChartView extends View {

    /**
     * Set only in setMarketCountVos, from the view width at that moment. It stays 0 for a single
     * entry, so that dot sits on the left margin.
     */
    private int spacing;//相邻两点的水平间距

    private int height;//每行分割的高度

    private ArrayList<MarketCountVo> marketCountVos = new ArrayList<>();

    private Paint dividerPaint = new Paint();

    private Paint lineTextPaint = new Paint();

    private Paint currTextPaintBg = new Paint();

    private Paint currTextPaint = new Paint();

    private Paint pointPaint = new Paint();

    private Paint pointPaint2 = new Paint();

    /**
     * min and max span all loaded counts, and these defaults hold until data arrives. When max is
     * 0, drawing points and lines and tap selection are all skipped.
     */
    private int min = 0;
    private int max = 50;
    private int column = 5;
    // 画的竖着的点
    private int lineMax = 31;

    // 当前点击标记的点
    private int current = 0;

    //距离左右距离
    private int left;

    //上下的距离
    private int topLayout;
    private int bottomLayout;

    //浏览量选中的背景
    private Drawable drawable;
    private Drawable drawablebg;


    /**
     * The margins are 30 dp left and right and 80 dp top and bottom, which is 60 px and 160 px at
     * density 2.0. Paints and drawables are built once here.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //30为左右两边距离
        //80为上下的距离
        this.left = LineChartView.dip2px(context, 30);
        this.topLayout = LineChartView.dip2px(context, 80);
        this.bottomLayout = LineChartView.dip2px(context, 80);
        //线条颜色
        dividerPaint.setColor(getResources().getColor(R.color.divider));
        //线的宽度
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setAntiAlias(true);
        //点的颜色
        pointPaint.setColor(Color.parseColor("#f57c00"));
        pointPaint.setStrokeWidth(dip2px(context, 2));
        //是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢
        pointPaint.setAntiAlias(true);
        //纯白色
        pointPaint2.setColor(Color.WHITE);
        pointPaint2.setStrokeWidth(dip2px(context, 2));
        pointPaint2.setAntiAlias(true);
        //x轴标注文字
        lineTextPaint.setColor(getResources().getColor(R.color.title_bg));
        lineTextPaint.setTextSize(dip2px(context, 12));
        lineTextPaint.setAntiAlias(true);

        currTextPaint.setColor(Color.WHITE);
        currTextPaint.setTextSize(dip2px(context, 12));
        currTextPaint.setAntiAlias(true);

        //线的颜色
        currTextPaintBg.setColor(getResources().getColor(R.color.title_bg));
        currTextPaintBg.setTextSize(dip2px(context, 12));
        currTextPaintBg.setAntiAlias(true);
        //选中点的标记和提示框背景
        drawable = getResources().getDrawable(R.drawable.effect_down);
        drawablebg = getResources().getDrawable(R.drawable.effect_bg);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawColumn(canvas);
        drawCurrentPoint(canvas);
        drawPointLine(canvas);
        drawPoint(canvas);
    }

    private void drawCurrentPoint(Canvas canvas) {
        if (marketCountVos.size() != 0) {
            String currentStr =TimeUtil.getTimeForEffect(marketCountVos.get(current).getTime()) + "浏览量：" + marketCountVos.get(current).getCount();
            int currentTop=dip2px(getContext(), 15);
            // 边框的top
            int currentBgTop = dip2px(getContext(), 10);
            // 测试浏览量字符串的baseLine
            Rect currRect = new Rect();
            currTextPaint.getTextBounds(currentStr, 0, currentStr.length(), currRect);
            int currentLeft, currentbgLeft;
            // 如果是最后一个则是靠右，否则是靠左
            if (current == marketCountVos.size() - 1 && current!=0) {
                currentLeft = getWidth() - left - currRect.width();
                currentbgLeft = currentLeft - dip2px(getContext(), 5);
            } else {
                //默认是靠左的
                currentLeft = left + spacing * current - dip2px(getContext(), 5);
                currentbgLeft = currentLeft - dip2px(getContext(), 5);
            }
            //提示框背景
            drawablebg.setBounds(currentbgLeft, currentBgTop, currentLeft + currRect.width()+dip2px(getContext(), 10), currentBgTop*2+ currRect.height());
            drawablebg.draw(canvas);
            //绘制浏览量文本
            canvas.drawText(currentStr, currentLeft + dip2px(getContext(), 5), currentTop + Math.abs(currRect.top), currTextPaint);
            //在提示框下方、选中点正上方绘制标记
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The marker is centered on the entry's x, just below the tooltip box, whose bottom is
            // currentBgTop*2 plus the text height.
            canvas.drawBitmap(bitmap, left + spacing * current - ((BitmapDrawable) drawable).getBitmap().getWidth() / 2, currentBgTop*2 + currRect.height(), currTextPaintBg);
            //绘制分割线
            int canvasHeight=getHeight()-bottomLayout;
            canvas.drawLine(left + spacing * current, currentBgTop, left + spacing * current + 1, canvasHeight, currTextPaintBg);
        }
    }

    // 画折线小点，
    private void drawPoint(Canvas canvas) {
        // This guard keeps max-min from being 0. setMarketCountVos sets min to 0 when all counts
        // are equal, so max equals min only when every count is 0.
        if (max == 0) {
            return;
        }
        if (marketCountVos.size() != 0) {
            int canvasHeight=getHeight()-topLayout-bottomLayout;
            int lineHeight=canvasHeight/(max-min);
            // 计算y点的高度 获取数据库的数据点，绘图
            for (int i = 0; i < marketCountVos.size(); i++) {
                MarketCountVo marketCountVo = marketCountVos.get(i);
                // Example: a 600 px view with 160 px margins leaves canvasHeight 280. With min 0
                // and max 10, lineHeight is 28, so a count of 4 lands at 160+280-112 = 328 px and
                // the max lands at 160.
                int top = topLayout+canvasHeight - (marketCountVo.getCount() - min) * lineHeight;
                canvas.drawCircle(left + spacing * i, top, dip2px(getContext(), 5), pointPaint);
                canvas.drawCircle(left + spacing * i, top, dip2px(getContext(), 3), pointPaint2);
                // 画折线的文字标注
                Date date = new Date(TimeUtil.getTimeToLong2(marketCountVo.getTime()));
                // The label is the day of month of the entry's time, centered under the dot by
                // half its measured width.
                float halfTextWidth = lineTextPaint.measureText(date.getDate() + "") / 2;
                //x轴坐标
                canvas.drawText(date.getDate() + "", left + spacing * i - halfTextWidth, topLayout+canvasHeight + dip2px(getContext(), 20), lineTextPaint);

            }
        }
    }

    //划链接线
    private void drawPointLine(Canvas canvas) {
        if (max == 0) {
            return;
        }
        if (marketCountVos.size() != 0) {
            //内容内容
            int canvasHeight=getHeight()-topLayout-bottomLayout;
            //每个y轴占用的像素
            int lineHeight =canvasHeight/(max-min);
            for (int i = 0; i < marketCountVos.size(); i++) {
                // Each pass draws from entry i to entry i+1, so n entries give n-1 segments and a
                // single entry gives none.
                if (i < marketCountVos.size() - 1) {
                    // 利用循环计算各点的坐标数据
                    MarketCountVo marketCountVo = marketCountVos.get(i);
                    MarketCountVo marketCountVoNext = marketCountVos.get(i + 1);
                    int top = topLayout + canvasHeight - (marketCountVo.getCount() - min) * lineHeight;
                    int topNext = topLayout + canvasHeight - (marketCountVoNext.getCount() - min) * lineHeight;
                    canvas.drawLine(left + spacing * i, top, left + spacing * (i + 1), topNext, pointPaint);
                }
            }
        }
    }

    //区域分割线
    private void drawColumn(Canvas canvas) {
        // The row height is cached after the first draw, so later size changes keep it. column 5
        // gives six lines, from topLayout down to topLayout+5*height.
        if (height == 0) {
            // 可绘制区域
            int plotHeight = getHeight() - topLayout - bottomLayout;
            //column行数
            height = plotHeight / column;
        }
        for (int i = 0; i <= column; i++) {
            canvas.drawLine(left, topLayout + height * i, getWidth() - left, topLayout + height * i + 1, dividerPaint);
        }
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.0 gives 60.5, which is cut to 60.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ArrayList<MarketCountVo> getMarketCountVos() {
        return marketCountVos;
    }

    /**
     * Adds to the entries already held instead of replacing them, then recomputes min and max over
     * the whole list. A null list throws from addAll.
     */
    public void setMarketCountVos(ArrayList<MarketCountVo> marketCountVos) {
        this.marketCountVos.addAll(marketCountVos);
        // 设置y最大值最小值
        for (int i = 0; i < this.marketCountVos.size(); i++) {
            if (i == 0) {
                min = this.marketCountVos.get(0).getCount();
                max = this.marketCountVos.get(0).getCount();
            } else {
                min = Math.min(min, this.marketCountVos.get(i).getCount());
                max = Math.max(max, this.marketCountVos.get(i).getCount());
            }
        }
        // If every count is equal, for example all 7, the range becomes 0 to 7, so the dots sit at
        // the top of the plot.
        if (min == max) {
            //如果不要下面这个就都充满了
            min = 0;
        }
        // 设置最大值
        this.lineMax = this.marketCountVos.size();
        // 默认是显示最后
        current = Math.max(0, this.marketCountVos.size() - 1);
        //当前条形图长度/当前显示小节点
        if(this.marketCountVos.size()-1!=0){
            spacing = (getWidth() - (left * 2)) / (this.marketCountVos.size() - 1);
        }
        postInvalidate();
    }

    /**
     * Only ACTION_UP selects an entry. Every event returns true, so this view takes all the
     * touches it receives.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (max == 0) {
                return true;
            }
            if (marketCountVos.size() == 0) {
                return true;
            }
            int canvasHeight=getHeight()-topLayout-bottomLayout;
            int lineHeight=canvasHeight/(max-min);
            for (int i = 0; i < marketCountVos.size(); i++) {
                MarketCountVo marketCountVo = marketCountVos.get(i);
                int top = topLayout+canvasHeight - (marketCountVo.getCount() - min) * lineHeight;
                int leftCircle = left + spacing * i;
                // Only x is tested, within 20 px on each side of a dot. The first matching entry
                // wins, and a tap outside every band leaves the selection as it is.
                if (event.getX() > leftCircle - 20 && event.getX() < leftCircle + 20 ) {
                    current = i;
                    postInvalidate();
                    return true;
                }
            }
        }
        return true;
    }
}
