/*
 * Draws an animated column chart. Each entry gets one slot along a horizontal axis, holding up to
 * three overlaid bars built from its data values, with a label below. setYcColumnBeanList totals
 * each entry, finds the largest total and a default selection, then invalidates. onDraw lays out
 * one slot rectangle per entry and paints the bars. While the bars are growing, each draw posts
 * this Runnable through the Handler, and run raises the shared animation height and redraws until
 * a height limit is reached. A tap inside a slot highlights that column and notifies the listener.
 */
package com.norraFen.ComfitPro.viewModule.charts.column;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class YCColumnChartView extends View implements Runnable{
    /**图表宽*/
    private float width;
    /**图表高*/
    private float height;
    /**轴画笔*/
    private Paint axisPaint;
    /**轴线画笔*/
    private Paint axisLinePaint;
    /**柱画笔*/
    private Paint columnPaint;
    /**轴文字画笔*/
    private Paint axisTextPaint;
    /**轴文字颜色*/
    private int axisTextColor;
    /**轴文字大小*/
    private int axisTextSize;
    /**轴宽度*/
    private int axisWidth;
    /**轴线宽度*/
    private int axisLineWidth;
    /**轴颜色*/
    private int axisColor;
    /**轴线颜色*/
    private int axisLineColor;
    /**列宽*/
    private int columnWidth;
    /**列布局宽度*/
    private float columnViewWidth;
    /**是否平均计算列布局宽，当值为false && columnViewWidth 非0时使用columnViewWidth指定列布局宽度*/
    private boolean isAverage = false;
    /**选中位置*/
    private int selectedIndex = 0;
    /**
     * Holds one slot per entry and is rebuilt on every draw, so index i here and in
     * ycColumnBeanList refer to the same entry.
     */
    private List<ColumnView> columnViewList;
    /**
     * Held by reference; setYcColumnBeanList writes each bean's total into the caller's objects.
     */
    private List<YCColumnBean> ycColumnBeanList;
    /**列动画高度*/
    private float columnAnimationHeight;
    /**最大值*/
    private float maxValue;
    /**
     * Created with the constructing thread's Looper, so run executes on that thread, normally the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**是否动画完成*/
    private boolean isAnimationFinished = false;
    /**触摸点的x*/
    private float x = 0;
    /**触摸点的y*/
    private float y = 0;

    /**
     * Called once when data is set and on each tap that lands in a slot; may be null.
     */
    private OnColumnSelectedListener onColumnSelectedListener;

    /**
     * All three constructors only call init, so the chart's own sizes and colors come from init
     * and the setters, not from attrs.
     */
    public YCColumnChartView(Context context) {
        super(context);
        init();
    }

    public YCColumnChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCColumnChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        columnWidth = QMUIDisplayHelper.dp2px(getContext(), 8);
        columnViewWidth = QMUIDisplayHelper.dp2px(getContext(), 48);
        // Because this is true, calculationColumnView replaces the 48dp columnViewWidth with an
        // even share of the width unless setAverage(false) is called.
        isAverage = true;
        columnViewList = new ArrayList<>();
        initAxisPaint();
        initAxisTextPaint();
        initColumnPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onDraw recomputes width and height from the measured size on every frame, so these
        // values are replaced before any drawing uses them.
        super.onSizeChanged(w, h, oldw, oldh);
        height = h - getPaddingTop() - getPaddingBottom();
        width = w - getPaddingStart() - getPaddingEnd();
    }

    private void initAxisPaint(){
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        // onDraw applies this color and width after calling reset on axisPaint, so only these two
        // values reach the axis line.
        axisColor = Color.parseColor("#EFEFEF");
        axisWidth = QMUIDisplayHelper.dp2px(getContext(), 1);
    }

    private void initColumnPaint(){
        columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setAntiAlias(true);
    }

    private void initAxisTextPaint(){
        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setAntiAlias(true);
        axisTextColor = Color.parseColor("#999999");
        // Given in sp, so the label size follows the system font scale.
        axisTextSize = QMUIDisplayHelper.sp2px(getContext(), 10);
        axisTextPaint.setTextSize(axisTextSize);
    }

    public synchronized void setYcColumnBeanList(List<YCColumnBean> ycColumnBeanList){
        // A null list is ignored, and the previous data keeps being drawn.
        if(null == ycColumnBeanList){
            return;
        }
        // These resets restart the grow animation from zero height; because isAnimationFinished is
        // false, the next draw posts run again.
        isAnimationFinished = false;
        maxValue = 0;
        columnAnimationHeight = 0;
        // This is the fallback selection when no total is positive: the last column.
        selectedIndex = ycColumnBeanList.size()-1;
        for(int i=0; i<ycColumnBeanList.size(); i++){

            YCColumnBean ycColumnBean = ycColumnBeanList.get(i);
            List<YCColumnDataBean> dataBeanList = ycColumnBean.getYcColumnDataBeanList();
            float value = 0;
            // Each bean's data list must be non-null; an empty list gives a total of 0.
            for (int j=0; j<dataBeanList.size(); j++){
                value = value + dataBeanList.get(j).getValue();
            }

            ycColumnBeanList.get(i).setValue(value);
            if (maxValue < value) {
                maxValue = value;
            }
            // Keeps the last index whose total is positive. For example, totals 0, 5, 3, 0 give
            // selectedIndex 2 and maxValue 5.
            if(value > 0){
                selectedIndex = i;
            }

        }
        this.ycColumnBeanList = ycColumnBeanList;
        // With an empty list, selectedIndex would be -1, so the callback is skipped.
        if (null != onColumnSelectedListener && !this.ycColumnBeanList.isEmpty()) {
            onColumnSelectedListener.onSelected(selectedIndex, this.ycColumnBeanList.get(selectedIndex));
        }
        invalidate();
    }




    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the gesture after ACTION_DOWN; only
        // DOWN and UP are acted on.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The press point is what the hit test below uses, not the release point.
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release within 10 px of the press on both axes counts as a tap; a longer move
                // is treated as a drag and selects nothing.
                if(Math.abs(event.getX() - x) <= 10 && Math.abs(event.getY() - y) <=10) {
                    if(columnViewList == null || columnViewList.isEmpty()){
                        break;
                    }
                    for(int i=0; i<columnViewList.size(); i++){
                        // The hit test uses the whole slot, from the top padding down to just
                        // above the axis, so tapping the empty space above a short bar still
                        // selects it.
                        if(columnViewList.get(i).getRectF().contains(x, y)){
                            if(null != onColumnSelectedListener){
                                onColumnSelectedListener.onSelected(i, columnViewList.get(i).getYcColumnBean());
                            }
                            selectedIndex = i;
                            break;
                        }
                    }
                    invalidate();
                }
                // Runs on every release, drags included.
                performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed every frame from the measured size with left and right padding.
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        //轴线
        axisPaint.reset();
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisWidth);
        // The axis sits one text line plus 10dp above the bottom of the content height, which
        // leaves room for the labels under it.
        canvas.drawLine(getPaddingLeft(), height-getFontHeight(axisTextPaint)- QMUIDisplayHelper.dp2px(getContext(), 10),
                width+getPaddingLeft(), height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(), 10),
                axisPaint);

        // Layout must run first, because drawColumnView reads columnViewList by index.
        calculationColumnView();
        drawColumnView(canvas);
        super.onDraw(canvas);
    }

    private void calculationColumnView(){
        if(ycColumnBeanList == null || ycColumnBeanList.isEmpty()){
            return;
        }

        if(columnViewList != null){
            // Cleared and refilled on each draw, so the slot count always matches the data.
            columnViewList.clear();
        }

        if(isAverage){
            // For example, a width of 300 px with 5 entries gives 60 px slots.
            this.columnViewWidth = width / ycColumnBeanList.size();
        }

        for(int i=0; i<ycColumnBeanList.size(); i++){
            // Slot i starts at paddingLeft + i*columnViewWidth. Its bottom is 11dp above the text
            // line, 1dp above the axis line, so the bars end just above the axis.
            RectF rectF = new RectF(getPaddingLeft()+(i*columnViewWidth), getPaddingTop(),
                    0, height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(), 11));
            // right is set after construction because it depends on left.
            rectF.right = rectF.left + columnViewWidth;
            columnViewList.add(new ColumnView(rectF, ycColumnBeanList.get(i)));
        }
    }

    private void drawColumnView(Canvas canvas){
        if(ycColumnBeanList == null || ycColumnBeanList.isEmpty()){
            return;
        }

        if(!isAnimationFinished){
            // Keeps the animation going: each frame schedules run about 1 ms later, and run's
            // invalidate leads back here until run marks the animation finished.
            handler.postDelayed(this, 1);
        }

        for(int i=0; i<ycColumnBeanList.size(); i++){
            YCColumnBean ycColumnBean = ycColumnBeanList.get(i);

            //第三个柱
            if(ycColumnBean.getYcColumnDataBeanList().size()>2){
                // Bars are drawn back to front, and the first bar is painted last, on top. The
                // third bar is the sum of the first three values and the second bar is the sum of
                // the first two. For example, values 3, 2 and 1 give heights of 6, 5 and 3 units.
                YCColumnDataBean secColumnDataBean = ycColumnBean.getYcColumnDataBeanList().get(2);
                columnPaint.reset();
                columnPaint.setColor(secColumnDataBean.getColor());
                if(selectedIndex != i){
                    // Unselected columns are drawn at alpha 76 of 255, about 30% opacity.
                    columnPaint.setAlpha(76);
                } else {
                    columnPaint.setAlpha(255);
                }
                float columnValue = secColumnDataBean.getValue() + ycColumnBean.getYcColumnDataBeanList().get(0).getValue() + ycColumnBean.getYcColumnDataBeanList().get(1).getValue();
                RectF rectF = new RectF(columnViewList.get(i).getRectF());
                // Each bar is columnWidth wide and centred on its slot.
                rectF.left = rectF.centerX() - columnWidth*0.5f;
                // The scale is columnAnimationHeight/maxValue pixels per unit, so a value equal to
                // maxValue stands columnAnimationHeight tall. For example, maxValue 10 and a
                // height of 200 px put a value of 6 at 120 px.
                rectF.top = rectF.bottom - columnValue*((columnAnimationHeight*1.0f)/maxValue);
                rectF.right = rectF.left+columnWidth;
                canvas.drawRect(rectF, columnPaint);
            }
            //第二个柱
            if(ycColumnBean.getYcColumnDataBeanList().size()>1) {
                YCColumnDataBean secColumnDataBean = ycColumnBean.getYcColumnDataBeanList().get(1);
                columnPaint.reset();
                columnPaint.setColor(secColumnDataBean.getColor());
                if(selectedIndex != i){
                    columnPaint.setAlpha(76);
                } else {
                    columnPaint.setAlpha(255);
                }
                float columnValue = secColumnDataBean.getValue() + ycColumnBean.getYcColumnDataBeanList().get(0).getValue();
                RectF rectF = new RectF(columnViewList.get(i).getRectF());
                rectF.left = rectF.centerX() - columnWidth*0.5f;
                rectF.top = rectF.bottom - columnValue*((columnAnimationHeight*1.0f)/maxValue);
                rectF.right = rectF.left+columnWidth;
                canvas.drawRect(rectF, columnPaint);
            }
            //第一个柱
            columnPaint.reset();
            // Every entry needs at least one data bean, because the front bar always reads index
            // 0.
            YCColumnDataBean firstColumnDataBean = ycColumnBean.getYcColumnDataBeanList().get(0);
            columnPaint.setColor(firstColumnDataBean.getColor());
            if(selectedIndex != i){
                columnPaint.setAlpha(76);
            } else {
                columnPaint.setAlpha(255);
            }
            // Copies the entry's total into its slot record.
            columnViewList.get(i).setValue(ycColumnBean.getValue());
            RectF rectF = new RectF(columnViewList.get(i).getRectF());
            // The front bar shows the first value, so with the bars behind it each value shows
            // as its own segment.
            float columnValue = firstColumnDataBean.getValue();
            rectF.left = rectF.centerX() - columnWidth*0.5f;
            rectF.top = rectF.bottom - columnValue*((columnAnimationHeight*1.0f)/maxValue);
            rectF.right = rectF.left+columnWidth;
            canvas.drawRect(rectF, columnPaint);

            axisTextPaint.setColor(axisTextColor);
            // The label is centred under the bar, with its baseline one text line below the slot
            // bottom.
            canvas.drawText(ycColumnBean.getLabel(), rectF.centerX()-getFontWidth(axisTextPaint, ycColumnBean.getLabel())/2,
                    rectF.bottom + getFontHeight(axisTextPaint), axisTextPaint);
        }
    }

    /**
     * Redraws with the new highlight but does not call the listener. An index that matches no
     * column leaves every column dimmed.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    /**
     * Takes effect on the next draw. With false, slots keep the current columnViewWidth, which is
     * 48dp unless an averaged draw has already replaced it.
     */
    public void setAverage(boolean average) {
        isAverage = average;
    }

    public void setColumnWidth(int width){
        // Takes the width in dp and stores it in px; there is no invalidate, so the change appears
        // on the next redraw.
        this.columnWidth = QMUIDisplayHelper.dp2px(getContext(), width);
    }

    public void setOnColumnSelectedListener(OnColumnSelectedListener onColumnSelectedListener) {
        this.onColumnSelectedListener = onColumnSelectedListener;
    }

    @Override
    public void run() {
        // The limit is the content height minus one text line and 21dp. The check comes before the
        // 20 px step, so the final height can pass the limit by less than 20 px: with a limit of
        // 390, the height goes 380, 400, then stops.
        if(columnAnimationHeight >= height-getFontHeight(axisTextPaint)- QMUIDisplayHelper.dp2px(getContext(), 21)){
            isAnimationFinished = true;
            return;
        }
        // Adds 20 px per step, and invalidate then leads back to drawColumnView, which posts the
        // next step.
        columnAnimationHeight = columnAnimationHeight + 20f;
        invalidate();
    }

    private float getFontWidth(Paint paint, String str){
        if(paint == null || TextUtils.isEmpty(str)){
            return 0;
        }
        // Width of str in px at the paint's current text size; null paint or empty text gives 0.
        float width = paint.measureText(str);
        return width;
    }

    private float getFontHeight(Paint paint){
        if(paint == null){
            return 0;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Full line height, since ascent is negative: an ascent of -10 and a descent of 3 give 13
        // px.
        return fm.descent - fm.ascent;
    }

    public interface OnColumnSelectedListener{
        /**
         * position is the index into the list passed to setYcColumnBeanList.
         */
        void onSelected(int position, YCColumnBean ycColumnBean);
    }

    /**
     * Pairs a slot rectangle with its entry. The rectangle serves as the layout and touch area,
     * and the bars are drawn on copies of it.
     */
    class ColumnView{
        private RectF rectF;
        /**
         * The entry's total, copied in during each draw.
         */
        private float value;
        private YCColumnBean ycColumnBean;
        public ColumnView(RectF rectF, YCColumnBean ycColumnBean) {
            this.rectF = rectF;
            this.ycColumnBean = ycColumnBean;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }

        public YCColumnBean getYcColumnBean() {
            return ycColumnBean;
        }

        public void setYcColumnBean(YCColumnBean ycColumnBean) {
            this.ycColumnBean = ycColumnBean;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
