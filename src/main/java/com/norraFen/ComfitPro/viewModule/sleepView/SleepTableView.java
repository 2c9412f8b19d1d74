/*
 * Draws a sleep timeline as one horizontal row of coloured bars. setSleepBeanList stores the
 * segments, adds up their durations into count and clears the selection. onDraw then lays one
 * filled rectangle per segment from left to right, each as wide as its share of the total minutes,
 * and prints the start and end clock times below. The rectangles built while drawing are kept in
 * rectList so a tap can be matched to a segment. The tap sets selectIndex and a highlight colour,
 * and the next draw outlines that bar and writes its sleep type and time span in a strip above the
 * bars.
 */
package com.norraFen.ComfitPro.viewModule.sleepView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.sleep.DevMinuteSleepBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 睡眠详情view
 */
public class SleepTableView extends View {
    /**
     * 页面
     */
    private Context context;
    private Canvas canvas;
    /**
     * 画笔
     */
    private Paint paint;


    /**
     * These sleep type codes are compared against getSleepType(); any value other than 1 or 2 is
     * drawn and labelled as awake.
     */
    private static final int SLEEP_TYPE_DEEP = 1;
    private static final int SLEEP_TYPE_LIGHT = 2;
    private static final int SLEEP_TYPE_AWAKE = 3;
    /**
     * 睡眠数据列表
     */
    private List<DevMinuteSleepBean> sleepBeanList = new ArrayList<>();
    /**
     * Formats the timestamps passed to getTime, which are in seconds, as hour:minute.
     */
    private SimpleDateFormat smp = new SimpleDateFormat("HH:mm");
    /**
     * 画图区域距离
     */
    private float leftMargin, rightMargin, topMargin, bottomMargin;
    /**
     * 当前可画区域
     */
    private float totalWidth;
    /**
     * 睡眠总时长（分钟）
     */
    private int count;
    /**
     * 每分钟对应的宽度
     */
    private float xDis;
    /**
     * 存储或当前数据生成矩形的list
     */
    private List<RectF> rectList = new ArrayList<>();
    /**
     * Its colour is chosen per sleep type when a bar is tapped. It fills over the selected bar,
     * and is briefly set to gray to draw the text.
     */
    private Paint selectPaint = null;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 当前点击选择的是第几个方框
     */
    private int selectIndex = -1;
    /**
     * 顶部文本高度
     */
    private float topSelectTextHeight = 0;

    public SleepTableView(Context context) {
        super(context);
        init(context);
    }

    public SleepTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts the dp and sp sizes to pixels once. The style, alignment and colour of paint are
     * set again on every draw in drawTime.
     */
    private void init(Context context) {
        this.context = context;
        textSize = QMUIDisplayHelper.sp2px(context, 12);
        leftMargin = QMUIDisplayHelper.dp2px(context, 12);
        rightMargin = QMUIDisplayHelper.dp2px(context, 12);
        topMargin = QMUIDisplayHelper.dp2px(context, 4);
        bottomMargin = QMUIDisplayHelper.dp2px(context, 20);
        topSelectTextHeight = QMUIDisplayHelper.dp2px(context, 18);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(QMUIDisplayHelper.dpToPx(1));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setTextSize(textSize);
        selectPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection happens on the press itself. Every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            calculationDownPosition(event.getX(), event.getY());
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        drawTime(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制时间方框
     *
     * @param canvas canvas
     */
    private void drawTime(Canvas canvas) {
        // rectList is rebuilt on each draw, so index i always matches sleepBeanList index i.
        // calculationDownPosition relies on this.
        rectList.clear();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        totalWidth = getWidth() - leftMargin - rightMargin;
        // Pixels per minute. For example, totalWidth 288 and count 480 gives 0.6, so a 90-minute
        // segment is 54px wide. With no data, the branch below returns before xDis is used.
        xDis = totalWidth / (float) count;
        int size = sleepBeanList.size();
        if (size == 0) {
            //没有数据
            paint.setColor(context.getResources().getColor(R.color.white));
            // These are placeholder axis labels when no segments are set. The text is centre
            // aligned, so each label is centred on its x.
            canvas.drawText("0:00", leftMargin, getHeight() - getFontHeight(paint), paint);
            canvas.drawText("24:00", totalWidth, getHeight() - getFontHeight(paint), paint);
            return;
        }
        // Segments are chained: each bar starts where the previous one ended, and the first starts
        // at leftMargin.
        float lastX = 0; //上一个的结束X坐标
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                //第一个
                lastX = lastX + leftMargin;
            }
            //计算自己的x坐标
            float thisX = xDis * (float) sleepBeanList.get(i).getDuration() + lastX;
            //new一个矩形
            RectF rect = new RectF(lastX, topMargin + topSelectTextHeight, thisX, getHeight() - bottomMargin - getFontHeight(paint) - QMUIDisplayHelper.px2dp(context, 15));
            int sleepType = sleepBeanList.get(i).getSleepType();
            if (sleepType == SLEEP_TYPE_DEEP) {
                paint.setColor(context.getResources().getColor(R.color.deep_sleep_color));
            } else if (sleepType == SLEEP_TYPE_LIGHT) {
                paint.setColor(context.getResources().getColor(R.color.light_sleep_color));
            } else {
                paint.setColor(context.getResources().getColor(R.color.awake_sleep_color));
            }
            canvas.drawRect(rect, paint);
            if (selectIndex == i) {
                //高亮显示 且画信息
                canvas.drawRect(rect, selectPaint);
                // The highlight colour is saved here and restored after the gray text, so later
                // draws still use the colour chosen on tap.
                int selectColor = selectPaint.getColor();
                selectPaint.setColor(0xFF656565);
                RectF topRect = new RectF(0, topMargin, getWidth(), topMargin + topSelectTextHeight);
                String type;
                if (sleepType == SLEEP_TYPE_DEEP) {
                    type = getResources().getString(R.string.sleep_deep);
                } else if (sleepType == SLEEP_TYPE_LIGHT) {
                    type = getResources().getString(R.string.sleep_light);
                } else {
                    type = getResources().getString(R.string.sleep_wake);
                }
                String tmp;
                // For the first and last segments, the end time is the segment's own start plus
                // duration × 60 seconds; a 45-minute segment ends 2700 seconds after its date. A
                // middle segment instead ends at the next segment's start date.
                if (selectIndex == 0) {
                    tmp = type + getTime(sleepBeanList.get(0).getDate());
                    tmp = tmp + " ~ ";
                    tmp = tmp + getTime(sleepBeanList.get(selectIndex).getDate() + sleepBeanList.get(selectIndex).getDuration() * 60);
                } else if (selectIndex == size - 1) {
                    tmp = type + getTime(sleepBeanList.get(selectIndex).getDate());
                    tmp = tmp + " ~ ";
                    tmp = tmp + getTime(sleepBeanList.get(selectIndex).getDate() + sleepBeanList.get(selectIndex).getDuration() * 60);
                } else {
                    tmp = type + getTime(sleepBeanList.get(selectIndex).getDate());
                    tmp = tmp + " ~ ";
                    tmp = tmp + getTime(sleepBeanList.get(selectIndex + 1).getDate());
                }
                // The text is centred horizontally across the full width. centerY is used as the
                // text baseline.
                canvas.drawText(tmp, topRect.centerX(), topRect.centerY(), selectPaint);
                selectPaint.setColor(selectColor);
            }
            //存一下矩形
            rectList.add(rect);
            lastX = thisX;
        }
        paint.setColor(context.getResources().getColor(R.color.gray));
        // Paint is centre aligned, so shifting by half the text width puts the label's left edge
        // at leftMargin.
        canvas.drawText(getTime(sleepBeanList.get(0).getDate()), leftMargin + getFontWidth(paint, getTime(sleepBeanList.get(0).getDate())) / 2, getHeight() - getFontHeight(paint), paint);

        // The end label is the last segment's start plus its duration in seconds.
        canvas.drawText(getTime(sleepBeanList.get(sleepBeanList.size() - 1).getDate() + sleepBeanList.get(sleepBeanList.size() - 1).getDuration() * 60), totalWidth, getHeight() - getFontHeight(paint), paint);

    }

    private float getFontWidth(Paint paint, String text) {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);

    }

    /**
     * Line height is descent minus ascent, since ascent is negative.
     */
    private float getFontHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * The first rectangle that contains the point wins. A tap outside every bar leaves the
     * previous selection in place.
     */
    private void calculationDownPosition(float x, float y) {
        int size = rectList.size();
        //先算选择的哪个区域
        for (int i = 0; i < size; i++) {
            if (rectList.get(i).contains(x, y)) {
                selectIndex = i;
                break;
            }
        }
        if (selectIndex == -1) {
            return;
        }
        DevMinuteSleepBean bean = sleepBeanList.get(selectIndex);
        // These are the highlight colours used in onDraw for the three sleep types.
        if (bean.getSleepType() == SLEEP_TYPE_DEEP) {
            //深睡
            selectPaint.setColor(0xFF301B80);
        } else if (bean.getSleepType() == SLEEP_TYPE_LIGHT) {
            selectPaint.setColor(0xFF515280);
        } else {
            selectPaint.setColor(0xFF83381B);
        }
        invalidate();
    }

    /**
     * 设置数据
     *
     * @param sleepBeanList 睡眠数据
     */
    public void setSleepBeanList(List<DevMinuteSleepBean> sleepBeanList) {
        // The caller's list is stored as given. count becomes the sum of durations in minutes, and
        // any old selection is cleared because indexes may no longer match.
        this.sleepBeanList = sleepBeanList;
        count = 0;
        selectIndex = -1;
        for (int i = 0; i < this.sleepBeanList.size(); i++) {
            count = count + this.sleepBeanList.get(i).getDuration();
        }
        invalidate();
    }


    private String getTime(long startTime) {
        // Seconds are multiplied by 1000 to get the milliseconds Date expects. The result is
        // formatted in the device's default time zone.
        return smp.format(new Date(startTime * 1000));
    }
}
