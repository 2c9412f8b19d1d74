/*
 * Draws a line chart of one or two series as an Android view, with one column per entry and its
 * label beneath, and lets a tap select a column. setYcLineCharBeanList stores the entries, finds
 * the largest entry value, preselects that column and requests a redraw. Each onDraw recomputes
 * the content size, draws the baseline, rebuilds the column rectangles, then draws the series
 * paths with gradient fills, a ring on the selected point and the labels. Point heights are scaled
 * against that largest entry value. Taps are hit-tested against the same rectangles and reported
 * through OnLineSelectedListener.
 */
package com.norraFen.ComfitPro.viewModule.charts.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries, the per-column rectangles and the selected index between calls; all drawing
 * is derived from that state inside onDraw.
 */
public class YCLineChartView extends View implements Runnable{

    /**选中当前线图的点的半径**/
    private int curPointRadius;

    private int curPointColor;

    /**
     * 点击监听
     * **/
    private OnLineSelectedListener onLineSelectedListener;

    /**是否均分**/
    private boolean isAverage=false;

    private Handler handler=new Handler();
    /**是否做动画结束**/
    private boolean isAnimationFinished=false;

    /**
     * Origin for the current draw: startX is the left padding and startY the zero-value y, while x
     * and y hold the point being added to the paths.
     */
    private float startX;
    private float x;
    private float startY;
    private float y;

    /**是否填充渐变颜色**/
    private boolean isFillDownLineColor=true;

    private Paint linePaint;
    private Paint shadowPaint;


    private Paint curPointPaint;
    private Paint axisTextPaint;

    private Paint axisPaint;


    private Path linePath;
    private Path colorPath;

    private PathEffect pathEffect;

    private int lineColor;
    private int shadowPaintColor;

    /**
     * Set only by the colour setters; while false, the first series draws in the colour of its own
     * data instead of lineColor or shadowPaintColor.
     */
    private boolean lineColorSet=false;
    private boolean shadowPaintColorSet=false;

    private int lineWidth;
    private int axisWidth;
    private int width,height;

    private int axisTextColor;
    private int axisTextSize;

    private int axisColor;

    /**
     * Kept by reference from setYcLineCharBeanList; each entry supplies a label, a value used for
     * scaling and selection, and a list of one or two series points.
     */
    private List<YCLineCharBean> ycLineCharBeanList;

    /**
     * Largest entry value of the last non-empty list, never below 0 since the search starts at 0;
     * each column's height divided by it gives the pixel scale.
     */
    private float maxValue;

    /**每个点所占的宽度**/
    private float lineViewWidth;

    /**
     * One rectangle per entry, rebuilt on every draw and reused for tap hit-testing, so taps map
     * to the layout of the last draw.
     */
    private List<LineView> columnViewList;

    /**按下时的xy坐标**/
    private float touchX=0;
    private float touchY=0;

    public YCLineChartView(Context context) {
        super(context);
        init();
    }

    public YCLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Width and height are measured independently; the helpers below only compute their own size
     * outside EXACTLY mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpe, int heightMeasureSpec) {
        int widthMeasureSize = measureWidthSize (widthMeasureSpe);
        int heightMeasureSize = measureHeightSize (heightMeasureSpec);
        setMeasuredDimension (widthMeasureSize, heightMeasureSize);
    }

    //0.测量高度
    private int measureHeightSize(int heightMeasureSpec) {
        // Outside EXACTLY the height is only the vertical padding, further capped by the parent's
        // size under AT_MOST, so a usable height needs an exact size from the layout.
        int heightMeasureSize = 0;
        //1.获得我们布局的推荐模式和值
        int mode = MeasureSpec.getMode (heightMeasureSpec);
        int size = MeasureSpec.getSize (heightMeasureSpec);
        //2.在非EXACTLY模式下需要自己进行测量
        if (mode != MeasureSpec.EXACTLY) {
            //2.1我们需要调整的值
            heightMeasureSize = getPaddingTop () + getPaddingBottom ();// 内容高度
            if (mode == MeasureSpec.AT_MOST) {//wrap_content 需要和父控件的size进行比较
                heightMeasureSize = Math.min (heightMeasureSize, size);
            }
        } else {//精准模式
            heightMeasureSize = size;
        }
        return heightMeasureSize;
    }

    //1.测量宽度
    private int measureWidthSize(int widthMeasureSpec) {
        //1.1定义结果值
        int widthMeasureSize = 0;
        //1.2准备数据，获得布局的mode，大小值size
        int mode = MeasureSpec.getMode (widthMeasureSpec);
        int size = MeasureSpec.getSize (widthMeasureSpec);
        //1.3在mode不为EXACTLY时，我们修改widthMeasureSize的值
        if (mode != MeasureSpec.EXACTLY) {
            // Content width is 10dp plus 48dp per entry, so 5 entries ask for 250dp; without a
            // list it takes whatever size the spec carries.
            if(ycLineCharBeanList!=null){
                widthMeasureSize = QMUIDisplayHelper.dp2px(getContext(),10)+ QMUIDisplayHelper.dp2px(getContext(),48)*ycLineCharBeanList.size() ;//内容的宽度
            }else{
                widthMeasureSize=size;
            }
            if (mode == MeasureSpec.AT_MOST) {//包裹内容模式
                //要和父控件给的比较
                widthMeasureSize = Math.min (widthMeasureSize, size);
            }
        } else {//match_PARENT\精准模式
            widthMeasureSize = size;
        }
        return widthMeasureSize;
    }

    private void init(){

        setLayerType (LAYER_TYPE_SOFTWARE,null);

        // Default column width before the first draw; each draw replaces it in
        // calculationLineView.
        lineViewWidth= QMUIDisplayHelper.dp2px(getContext(),48);

        // Equal division is on by default, so columns share the drawn width unless
        // setAverage(false) is called.
        isAverage=true;


        columnViewList=new ArrayList<>();

        initPointPaint();
        initLinePaint();
        initAxisPaint();
        initAxisTextPaint();

    }

    private void initPointPaint(){

        curPointPaint=new Paint();
        curPointPaint .setAntiAlias (true);
        curPointPaint .setStrokeWidth (QMUIDisplayHelper.dp2px(getContext(),2));
        curPointPaint .setStyle (Paint.Style.STROKE);

        // Radius of the selection ring, also used as spacing: columns end this far above the zero
        // line and labels sit two radii below the columns.
        curPointRadius= QMUIDisplayHelper.dp2px(getContext(),5);
        curPointColor= Color.parseColor("#FF5330");


    }

    private void initLinePaint(){

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        lineColor=Color.parseColor("#333333");

        lineWidth=QMUIDisplayHelper.dp2px(getContext(),2);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaintColor=Color.parseColor("#88FF5330");

    }

    private void initAxisPaint(){
        axisPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);

        axisColor=Color.parseColor("#FF5330");

        axisWidth=QMUIDisplayHelper.dp2px(getContext(),1);

    }

    private void initAxisTextPaint(){
        axisTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setAntiAlias(true);

        axisTextColor=Color.parseColor("#333333");

        axisTextSize=QMUIDisplayHelper.sp2px(getContext(),10);


        axisTextPaint.setTextSize(axisTextSize);

    }

    /**
     * Replaces the chart data and resets the selection and animation state. The previously held
     * list is cleared in place first; a null or empty list then drops the column rectangles and
     * redraws an empty chart. Otherwise the last index holding the largest value is selected and
     * reported to the listener before the redraw.
     */
    public void setYcLineCharBeanList(List<YCLineCharBean> ycLineCharBeanList){

        if(this.ycLineCharBeanList!=null){
            this.ycLineCharBeanList.clear();
        }

        if(ycLineCharBeanList==null||ycLineCharBeanList.isEmpty()){
            if(columnViewList!=null){
                columnViewList.clear();
            }
            invalidate();
            return;
        }

        isAnimationFinished=false;
        maxValue=0;

        fraction=0f;

        selectedIndex=0;

        //获取最大值
        for (int i=0;i<ycLineCharBeanList.size();i++){

            // Values 3, 7, 7 give maxValue 7 and selectedIndex 2 because of the <=; if every value
            // is negative, maxValue stays 0 and index 0 stays selected.
            if(maxValue<=ycLineCharBeanList.get(i).getValue()){
                maxValue=ycLineCharBeanList.get(i).getValue();
                selectedIndex=i;
            }

        }

        this.ycLineCharBeanList=ycLineCharBeanList;

        if(onLineSelectedListener!=null){
            onLineSelectedListener.onSelected(selectedIndex,ycLineCharBeanList.get(selectedIndex));
        }

        invalidate();

    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setAverage(boolean average) {

        isAverage = average;
    }

    /**
     * Size and columns are recomputed on every frame, so changes to data, padding or isAverage
     * show on the next invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Content size without padding; later steps in this draw read these fields.
        width=getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        height=getMeasuredHeight()-getPaddingTop()-getPaddingBottom();

        //绘制坐标轴

        axisPaint.reset();
        // The baseline sits one font height plus 10dp above the content bottom to leave room for
        // labels, which puts it 1dp below the zero line used by drawLine.
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisWidth);

        //绘制刻度尺

        canvas.drawLine(getPaddingLeft(),height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(),10),width+getPaddingLeft(),height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(),10),axisPaint);

        //计算所有的column的对应的位置
        calculationLineView();

        //绘制所有的line
        drawLine(canvas);

            super.onDraw(canvas);
    }

    /**
     * 计算所有的column的对应的位置
     * **/
    private void calculationLineView(){

        if(columnViewList!=null){
            columnViewList.clear();
        }

        if(ycLineCharBeanList==null||ycLineCharBeanList.isEmpty()){

            invalidate();
            return;
        }

        //计算该绘制的column的宽度（等宽）
        if(isAverage){

            // Integer division: width 1000 with 3 entries gives 333 per column, leaving 1 pixel
            // unused at the right.
            lineViewWidth=width/ycLineCharBeanList.size();

        }else{
            lineViewWidth = QMUIDisplayHelper.dp2px(getContext(),48);

        }

        RectF rectF;

        for(int i=0;i<ycLineCharBeanList.size();i++){
            rectF=new RectF();

            rectF.left=getPaddingLeft()+i*lineViewWidth;
            rectF.top=getPaddingTop();
            // The column bottom sits curPointRadius above the zero line, so the column height, not
            // the content height, is what maxValue maps to.
            rectF.bottom=height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(),11)-curPointRadius;
            rectF.right=rectF.left+lineViewWidth;

            columnViewList.add(new LineView(rectF,ycLineCharBeanList.get(i).getValue()));

        }
    }

    /**
     * 画线
     * **/
    private void drawLine(Canvas canvas){
        // Draws the first series of every entry, then a second series when entry 0 holds two data
        // points; each pass builds a stroke path and a fill outline through the column centres and
        // rings the selected point, and only the first pass draws the labels.
        if(canvas==null){
            return;
        }
        if(ycLineCharBeanList==null||ycLineCharBeanList.isEmpty()){
            return;
        }

        startX = getPaddingLeft();
        // Zero-value y: a point rises above it by its value times the column height over maxValue.
        startY = height-getFontHeight(axisTextPaint)-QMUIDisplayHelper.dp2px(getContext(),11);

        linePaint.reset();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        shadowPaint.reset();

        // A corner radius of 50 pixels rounds the joins of both the stroke and the fill outline.
        pathEffect = new CornerPathEffect(50);
        linePaint.setPathEffect(pathEffect);
        shadowPaint.setPathEffect(pathEffect);
        linePath = new Path();

        if (isFillDownLineColor) {
            linePaint.setStyle(Paint.Style.STROKE);

            colorPath = new Path();
            shadowPaint.setPathEffect(pathEffect);
        }

        curPointPaint.setColor(curPointColor);
        // The ring colour comes from the first data point of entry 0, replacing curPointColor set
        // on the line before.
        curPointPaint.setColor(ycLineCharBeanList.get(0).getYcLineDataBeanList().get(0).getColor());


        RectF rectF=null;

        for (int i = 0; i < ycLineCharBeanList.size(); i++) {

            RectF temp=columnViewList.get(i).getRectF();


            rectF=new RectF(temp);
            x=rectF.centerX();
            // With a column height of 200 and maxValue 50, a value of 25 puts the point 100 pixels
            // above startY; values above maxValue rise past the column top.
            y=startY-ycLineCharBeanList.get(i).getYcLineDataBeanList().get(0).getValue()*valueScale(rectF);

            // With a single entry only moveTo runs, so no segment is drawn and only the ring and
            // label appear.
            if(i==0){

                linePath.moveTo(x,y);

                if (isFillDownLineColor) {
                    colorPath.moveTo(x,y);
                }

            }else{

                linePath.lineTo(x,y);
                colorPath.lineTo(x,y);

                // At the last column the fill outline goes half a column to the right at y equal
                // to the column height, then back to the left zero point, and drawing the path
                // fills that closed shape.
                if (i==columnViewList.size()-1) {
                    colorPath.lineTo(x+lineViewWidth/2,rectF.height());
                    colorPath.lineTo(startX, startY);
                }

            }

            if(selectedIndex==i){
                canvas.drawCircle(x, y, curPointRadius, curPointPaint);
            }

            axisTextPaint.setColor(axisTextColor);

            // Labels are centred on the column, with their baseline one font height plus two ring
            // radii below the column bottom.
            canvas.drawText(ycLineCharBeanList.get(i).getLabel(),rectF.centerX() - getFontWidth(axisTextPaint, ycLineCharBeanList.get(i).getLabel()) / 2,  rectF.bottom+getFontHeight(axisTextPaint)+curPointRadius*2,axisTextPaint);

        }


        // Any exception while building the gradient or drawing the paths is printed and the rest
        // of the chart still draws.
        try {
            linePaint.setAntiAlias(true);
            shadowPaint.setAntiAlias(true);
            linePaint.setPathEffect(pathEffect);
            // A colour set through setLineColor wins; otherwise the first series draws in the
            // colour of entry 0's first data point, and the fill follows the same rule with
            // setShadowPaintColor.
            linePaint.setColor(lineColorSet?lineColor:ycLineCharBeanList.get(0).getYcLineDataBeanList().get(0).getColor());
            shadowPaint.setPathEffect(pathEffect);
            shadowPaint.setColor(shadowPaintColorSet?shadowPaintColor:ycLineCharBeanList.get(0).getYcLineDataBeanList().get(0).getColor());
            // The gradient runs from the fill colour at the top of the data to fully transparent
            // at the bottom. CLAMP holds the end colours beyond that span.
            shadowPaint.setShader(new LinearGradient( getPaddingLeft(),calDataYCoor(maxValue,valueScale(rectF))+linePaint.getStrokeWidth(), getPaddingLeft(), rectF.height(), shadowPaint.getColor(), 0, Shader.TileMode.CLAMP));
            canvas.drawPath(colorPath, shadowPaint);
            canvas.drawPath(linePath, linePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only entry 0 is checked, but get(1) is then called on every entry, so each one must hold
        // a second data point.
        if(ycLineCharBeanList.get(0).getYcLineDataBeanList().size()>1){

            linePath.reset();
            colorPath.reset();
            // reset clears the shader, path effect and anti-aliasing from the fill paint, so they
            // are set again below; linePaint keeps its stroke width and corner effect.
            shadowPaint.reset();

            curPointPaint.setColor(ycLineCharBeanList.get(0).getYcLineDataBeanList().get(1).getColor());

            for (int i = 0; i < ycLineCharBeanList.size(); i++) {

                RectF temp=columnViewList.get(i).getRectF();


                rectF=new RectF(temp);
                x=rectF.centerX();
                y=startY-ycLineCharBeanList.get(i).getYcLineDataBeanList().get(1).getValue()*valueScale(rectF);

                if(i==0){

                    linePath.moveTo(x,y);

                    if (isFillDownLineColor) {
                        colorPath.moveTo(x,y);
                    }

                }else{

                    linePath.lineTo(x,y);
                    colorPath.lineTo(x,y);

                    if (i==columnViewList.size()-1) {
                        colorPath.lineTo(x+lineViewWidth/2,rectF.height());
                        colorPath.lineTo(startX, startY);
                    }

                }

                if(selectedIndex==i){
                    canvas.drawCircle(x, y, curPointRadius, curPointPaint);
                }


            }

            try {
                linePaint.setAntiAlias(true);
                shadowPaint.setAntiAlias(true);
                // The second series always uses entry 0's second colour; setLineColor and
                // setShadowPaintColor have no effect on it.
                linePaint.setColor(ycLineCharBeanList.get(0).getYcLineDataBeanList().get(1).getColor());
                shadowPaint.setPathEffect(pathEffect);
                shadowPaint.setColor(ycLineCharBeanList.get(0).getYcLineDataBeanList().get(1).getColor());
                shadowPaint.setShader(new LinearGradient( getPaddingLeft(),calDataYCoor(maxValue,valueScale(rectF))+linePaint.getStrokeWidth(), getPaddingLeft(), rectF.height(), shadowPaint.getColor(), 0, Shader.TileMode.CLAMP));
                canvas.drawPath(colorPath, shadowPaint);
                canvas.drawPath(linePath, linePaint);
            } catch (Exception e) {
            }

        }



    }

    private float valueScale(RectF r) {
        // Pixels per unit value; 0 when maxValue is 0, which puts every point on the zero line.
        return maxValue > 0 ? r.height() / maxValue : 0;
    }

    /**
     * Converts a value to a y coordinate measured up from the content bottom at the given scale;
     * it gives the top of the fill gradient.
     */
    private float calDataYCoor(float value,float dx) {

        return height - value * dx;
    }

    /**
     * 获取字符串宽度
     *
     * @param p
     * @param str
     * @return 字符串的长度
     */
    private float getFontWidth(Paint p, String str) {
        // Returns 0 for a null paint or a null or empty string, so such a label is centred as if
        // it had no width.
        float width = 0;
        if (p == null || TextUtils.isEmpty(str)) {
            return width;
        }
        width = p.measureText(str);
        return width;
    }

    /**
     * 获得字符串高度（当设置字符串的大小后，可以获得字符串的高度）
     *
     * @param p
     * @return 字符串所占得高度
     */
    private float getFontHeight(Paint p) {
        // Full line height from ascent to descent at the paint's current text size; 0 for a null
        // paint.
        if (p == null) {
            return 0F;
        }
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A tap is a press and release within 10 pixels on each axis, and the column is found from the
     * press position, with the first rectangle containing it selected and reported. Returning true
     * for every event keeps the view receiving the rest of the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(event.getX() - touchX);
                float offsetY = Math.abs(event.getY() - touchY);
                if (offsetX <= 10 && offsetY <= 10) {

                    if(columnViewList==null||columnViewList.isEmpty()){
                        break;
                    }


                    for(int i=0;i<columnViewList.size();i++){

                        if(columnViewList.get(i).getRectF().contains(touchX,touchY)){
                            if(onLineSelectedListener!=null){
                                onLineSelectedListener.onSelected(i,ycLineCharBeanList.get(i));
                            }
                            selectedIndex=i;
                            break;
                        }
                    }

                    invalidate();

                }
                // Runs on every release, drags included, so a registered click listener sees each
                // gesture.
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Animation progress, reset to 0 when data is set and stepped by run.
     */
    private float fraction;

    /**
     * Column that gets the ring; set to the largest value when data is loaded and to the tapped
     * column on a tap.
     */
    private int selectedIndex;

    /**
     * Each call advances fraction by a tenth and requests a redraw; once fraction reaches 1 the
     * call only marks the animation finished, and it never schedules itself again.
     */
    @Override
    public void run() {
        if(fraction>=1){
            isAnimationFinished=true;
            return;
        }
        fraction=(float)(fraction+0.1);

        invalidate();
    }

    /**
     * Pairs a column rectangle with its entry's value; created fresh for each entry on every draw.
     */
    class  LineView{
        private RectF rectF;
        private float value;

        public LineView(RectF rectF, float value) {
            this.rectF = rectF;
            this.value = value;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    public void setOnLineSelectedListener(OnLineSelectedListener onLineSelectedListener) {
        this.onLineSelectedListener = onLineSelectedListener;
    }

    /**
     * Affects only the first series' fill and takes effect on the next draw; setLineColor below
     * does the same for the first series' stroke.
     */
    public void setShadowPaintColor(int shadowPaintColor) {
        this.shadowPaintColor = shadowPaintColor;
        this.shadowPaintColorSet = true;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        this.lineColorSet = true;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public void setCurPointColor(int curPointColor) {
        this.curPointColor = curPointColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Width computed by the last draw, or 48dp before any draw.
     */
    public float getLineViewWidth() {
        return lineViewWidth;
    }

    /**
     * Called with the entry index and entry both when data is set, for the preselected column, and
     * when a tap selects a column.
     */
    public interface OnLineSelectedListener{

        void onSelected(int position, YCLineCharBean lineCharBean);

    }

}
