/*
 * Draws a horizontally scrollable smoothed line chart into an offscreen bitmap, which onDraw then
 * copies to the screen. onLayout creates the bitmap and computes the point spacing so that seven
 * entries span the width. setData copies the entries, then derives the label row count, the value
 * ceiling and whether dragging is allowed. drawCanvas clears the bitmap and shifts it by the
 * scroll offset. It then draws the labels, gradient mask, curve and end marker for a window of
 * entries, and finally draws the fixed bottom line. Touch drags change the offset, and on release
 * the offset is clamped and committed, so drawing needs onLayout to have run first.
 */
package com.norraFen.ComfitPro.viewModule.chartLineView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 可左右滑动的数据曲线图表。
 * dataInScreenCount: 屏幕中数据点个数，目前固定为7个。
 */
public class YCChartLineView extends View {
    private static final String tag = "view YCChartLineView";

    /**
     * View size in pixels, captured on each layout and used for all drawing geometry.
     */
    private int totalW;
    private int totalH;
    /**
     * Offscreen buffer that all drawing goes to. It is null until the first onLayout and is
     * replaced on every layout.
     */
    Bitmap bitmap = null;
    Canvas canvas = null;

    /**
     * Values are mapped to a fraction (v - minValue) / (maxValue - minValue). setData recomputes
     * maxValue, and the shown code never changes minValue.
     */
    private float maxValue = 100;
    private float minValue = 0;

    private int pointRadius = 10;
    private int pointCircleColor = 0xFFFF0000;

    /**
     * Pixel margins set in init. The left margin places entry 0, and the left and right margins
     * together bound the seven visible entries.
     */
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;

    /**
     * Height of one label row. init replaces this default with 1.3 times the label text size.
     */
    private float bottomTextHeight = 20;  //底下标签用的视图高度
    /**
     * Number of label rows reserved under the curve, taken from the first entry's label count in
     * setData.
     */
    private int labelLineCount = 1;         //底下标签用的视图的行数
    
    private float labelTextSize = 0; // 指定底部文字标签的大小
    
    /**
     * Horizontal pixel gap between neighbouring entries, computed in cfgSomeParameter from the
     * width and margins.
     */
    private float dataPointSpaceDistance;     //每个数据点之间的间隔是多少。
    private int dataInScreenCount;          //屏幕中可以显示数据点的个数。
    /**
     * Set by setData only when there are more than seven entries. While false, onTouchEvent
     * ignores every event.
     */
    private boolean canTouchEnable = false;

    private Paint paint = null;

    private boolean isShowBottomLine = true;
    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }
    /**是否显示底部的直线*/
    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    private int bottomLineColor = 0xFFE2E0E1; //底部线颜色

    private Paint pointPaint;   //图表的上的点的画笔
    private Paint maskPaint = null;

    public final static int dataTypeHr = 1;
    public final static int dataTypeBlood = 2; 
    
    public final static int dataTypeOx = 3; // 血氧数据类型
    /**
     * Selects the hard-coded mask and point colors: dataTypeHr and dataTypeOx each have their own
     * set, and any other value falls through to the blood-pressure set.
     */
    private int dataLineType = 1; //这里是用于指定数据类型的。 1 默认为 心率类型        2. 为 血压数据类型   3. 为 血氧数据类型
    /**
     * Does not redraw, so the new type shows on the next drawCanvas call.
     */
    public void setDataLineType(int dataLineType) {
        this.dataLineType = dataLineType;
    }

    /**
     * Outer radius of the end-point marker; init sets it to 4dp.
     */
    float radius = 0;

    /**
     * The view's own list: setData clears it and adds the bean's entries, so replacing the bean's
     * list later does not change what is drawn.
     */
    private List<YCChartLineDataInfo> ycChartLineDataList = new ArrayList<>();

    public YCChartLineView(Context context) {
        super(context);
        init();
    }

    public YCChartLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCChartLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void logE(String msg){
    }

    /**
     * 初始化参数信息。
     */
    private void init(){
        logE(" init ==>");
        paint = new Paint();
        paint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        radius = QMUIDisplayHelper.dp2px(getContext(), 4);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);

        leftMargin = QMUIDisplayHelper.dp2px(getContext(), 30);
        rightMargin = QMUIDisplayHelper.dp2px(getContext(), 30);
        topMargin = QMUIDisplayHelper.dp2px(getContext(), 10);
        bottomMargin = QMUIDisplayHelper.dp2px(getContext(), 10);

        labelTextSize =  QMUIDisplayHelper.sp2px(getContext(), 10);
        // The 1.3 factor leaves room above and below the glyphs so the centered text fits in its
        // row.
        bottomTextHeight = labelTextSize * 1.3f;  //底部文字标签需要高度
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        totalW = getWidth();
        totalH = getHeight();
        long startTime = System.currentTimeMillis();
        // The bitmap is recreated at the new size on every layout, which discards anything drawn
        // earlier, so the chart is redrawn below.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Must run before drawCanvas, because the point spacing depends on totalW, which was just
        // updated.
        cfgSomeParameter();

        drawCanvas();
    }

    /**
     * downX is the press position, tranlateX is the current horizontal offset (negative once
     * scrolled left), and lastX is the offset committed at the last release.
     */
    private float downX    =   0;
    private float moveX    =   0;
    private float tranlateX = 0;
    private float lastX         = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!canTouchEnable){
            // Returning false lets the event go to other handlers when the chart has too few
            // entries to scroll.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // The offset is the committed offset plus the finger's travel. For example, lastX
                // -100, downX 300 and moveX 250 give -150.
                tranlateX = lastX + (moveX - downX);

                drawCanvas();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // A drag to the right past the first entry snaps back to offset 0.
                if(tranlateX >= 0){
                    tranlateX = 0;
                }

                // 限制下移动的范围. 根据从右往左 和从左往右两个大的方向来计算。
                {
                    // Total content width counts one spacing per entry and ignores the left
                    // margin.
                    int pointCount = ycChartLineDataList.size();
                    float dataTotalWidth = pointCount * dataPointSpaceDistance;
                    float newTranXLimit = tranlateX + dataTotalWidth;
                    // Example: 20 entries, spacing 100 and width 700 give a content width of 2000.
                    // An offset of -1400 puts the right end at 600, which is at most 700, so the
                    // offset becomes 700 - 2000 + 100 = -1200.
                    if(newTranXLimit <= totalW && dataTotalWidth > totalW){
                        // 已经移动到极限了，允许多出右边一个点的距离
                        tranlateX = totalW - dataTotalWidth + dataPointSpaceDistance; // 允许一个点超出信息框。
                    }else if(dataTotalWidth < totalW){
                        // 默认从左往右显示。
                        tranlateX = 0;
                    }
                }

                // Committing here makes the next drag continue from the clamped position.
                lastX = tranlateX;
                drawCanvas();
                break;
            }

            default:
                break;
        }
        // Consuming the DOWN event is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }

    /**
     * Draws in unscrolled coordinates: entry i sits at leftMargin + i * spacing, and the translate
     * in drawCanvas shifts everything by the offset.
     */
    private void drawData(){
        //根据 tranlateX 偏移量计算屏幕里显示的数据开始位置。
        logE("相对于坐标原点的位置是多少===>" + tranlateX + ":也就是偏移了多少个距离点:" + (tranlateX / this.dataPointSpaceDistance));

        paint.setColor(pointCircleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        // With no entries, only the paint state set above changes, and no label, mask or curve is
        // drawn.
        if(this.ycChartLineDataList == null){
            return;
        }

        if(this.ycChartLineDataList.size() <= 0){
            return;
        }

        paint.setStyle(Paint.Style.FILL);

        //接着是 这个循环。要加载绘制的点的 label  的数据。 不进行绘制点的坐标参数计算。
        int startIndex = 0;
        // Example with offset -350 and spacing 100: 3.5 truncates to 3, minus 1 gives startIndex
        // 2. endIndex becomes min(size, 2 + 7 + 2) = 11, so partly visible entries at both edges
        // are drawn too.
        int endIndex = this.ycChartLineDataList.size();
        if(tranlateX < 0){
            startIndex = (int)Math.abs(tranlateX / this.dataPointSpaceDistance) - 1 ; // 前面多绘制一个点
            if(startIndex < 0){
                startIndex = 0;
            }
            //此刻可以显示的数据最大值是
            int endIndexTmp = startIndex + this.dataInScreenCount + 2;
            if(endIndexTmp < endIndex){
                endIndex = endIndexTmp;
            }
        }else{
            startIndex = 0;
            int endIndexTmp = startIndex + this.dataInScreenCount + 2;
            if(endIndexTmp < endIndex){
                endIndex = endIndexTmp;
            }
        }

        //循环绘制需要的label文字类型
        for(int i = startIndex; i < endIndex; i++){
            float pointX = leftMargin + (i * this.dataPointSpaceDistance);
            /**
             * 首先是绘制label的文字信息的，这里只是绘制数据的底部的文字标签
             */
            paint.setTextSize(labelTextSize);
            List<String> labelText = this.ycChartLineDataList.get(i).getLabelList();
            List<Integer> labelColorList = this.ycChartLineDataList.get(i).getLabelColorList();

            // Rows are stacked upward from the bottom margin. With two rows, j = 0 is the upper
            // row, starting 2 * bottomTextHeight above the margin.
            for(int j = 0; j < labelLineCount; j++){
                //步骤1： 计算下文字label展示用的框
                float labelFrameTop =  totalH - bottomMargin - bottomTextHeight * (labelLineCount - j);
                float labelFrameBottom =  labelFrameTop + bottomTextHeight;
                // The rect spans the full width, but only its top and bottom are used to center
                // the text vertically.
                Rect labelFrame  = new Rect(0,(int)labelFrameTop, totalW,(int)labelFrameBottom);
                //绘制文字。
                if(j < labelText.size()){
                    String text = labelText.get(j);
                    float baselineY = 0;
                    Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                    // Centers the text in its row: the frame's midpoint minus the midpoint of the
                    // font's top and bottom. The font top is negative, so this pushes the baseline
                    // down.
                    baselineY = (labelFrame.bottom + labelFrame.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Once any label color is given, get(j) needs a color for every row that has
                    // text.
                    if(labelColorList != null && labelColorList.size() >= 1){
                        paint.setColor(labelColorList.get(j));
                    }else{
                        paint.setColor(0x88898A8B);  //默认的颜色
                    }

                    canvas.drawText(text, pointX, baselineY, paint);
                    logE("第" + (j + 1) + "行label文本显示:" + text);
                }
            }
        }

        // 接着是两条线， 一个是蒙层的颜色，一个是边界的颜色显示。
        logE("=========================================");
        logE("开始绘制数据曲线和阴影效果了=================");
        logE("=========================================");
        paint.setStyle(Paint.Style.STROKE); //描边
        //当前有几条数据线需要展示
        int lineCount = this.ycChartLineDataList.get(0).getDataList().size();

        //数据曲线的坐标系，底部为标签区域的上边界。
        float orginStartY = totalH - bottomTextHeight * labelLineCount - bottomMargin;

        float bezierSpaceY = orginStartY;
        float bezierSpaceX = this.dataPointSpaceDistance;

        logE("有几条线==>" + lineCount);
        for (int i = 0; i < lineCount; i++){
            int bezierLineColor;
            int lineMaskColorStart;
            int lineMaskColorEnd = 0xFF000000;

            // Line colors are taken from the first entry only, and get(i) needs one color per
            // line.
            List<Integer> dataColorList = this.ycChartLineDataList.get(0).getDataColorList();
            if(dataColorList != null && dataColorList.size() >= 1){
                bezierLineColor  = dataColorList.get(i);
                paint.setColor(bezierLineColor);

                //这里写死血压、血氧和 心率数据的线颜色。
                if(dataLineType == dataTypeHr){
                    lineMaskColorStart = Color.parseColor("#FF7384");
                    pointPaint.setColor(0xFFFF7384);
                    //红色
                }else if(dataLineType == dataTypeOx){
                    lineMaskColorStart = Color.parseColor("#40E2CB");
                    pointPaint.setColor(0xFF40E2CB);
                    //青色，血氧

                }else{
                    lineMaskColorStart = Color.parseColor("#FAD18F");
                    pointPaint.setColor(0xFFFAD18F);
                    //黄色，血压
                }

                // With line colors present, every data type's mask fades to white.
                lineMaskColorEnd = 0xFFFFFFFF;

            }else{
                // Without line colors, the line is grey and the mask runs from red to black.
                paint.setColor(0xFF666768);
                lineMaskColorStart = 0xFFFF0000;
                lineMaskColorEnd = 0xFF000000;
            }

            //首先是画 蒙层的颜色
            Path p = new Path();
            //开始画 渐变色的线条 首先是画了一个蒙层的颜色。
            float maskPathW = totalH - topMargin - bottomMargin - bottomTextHeight;
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, maskPathW, lineMaskColorStart,lineMaskColorEnd, Shader.TileMode.CLAMP);
            maskPaint.setShader(linearGradient);

            // The mask outline starts on the baseline under the first window entry, rises to its
            // value, follows the curve across, drops to the baseline under the last entry and
            // returns along the baseline.
            float p1Border = (this.ycChartLineDataList.get(startIndex).getDataList().get(i)  -  minValue ) / (maxValue - minValue);
            float p1X = startIndex * bezierSpaceX;
            p.moveTo(leftMargin + p1X,  orginStartY);
            p.lineTo(leftMargin + p1X,  bezierSpaceY * (1 - p1Border));
            for (int j = startIndex; j < endIndex - 1; j++){
                float startBorder = (this.ycChartLineDataList.get(j).getDataList().get(i) - minValue) / (maxValue - minValue);
                float startX = j * bezierSpaceX + leftMargin;
                float endBorder = (this.ycChartLineDataList.get(j + 1).getDataList().get(i) - minValue) / (maxValue - minValue);
                float endX = (j + 1) * bezierSpaceX + leftMargin;
                PointF p1 = new PointF(startX, bezierSpaceY * (1 - startBorder));      //绘制开始的点和位置
                PointF p2 = new PointF(endX, bezierSpaceY * (1 - endBorder));          //绘制结束的点和位置
                // Both control points sit at the horizontal midpoint, at the start and end
                // heights. This makes the curve flat at each data point, and it never goes above
                // or below the two values it joins.
                PointF fp1 = new PointF((p1.x + p2.x) / 2, p1.y);
                PointF fp2 = new PointF((p1.x + p2.x) / 2, p2.y);
                p.cubicTo(fp1.x, fp1.y, fp2.x, fp2.y, p2.x, p2.y);
            }

            float pEndBorder = (this.ycChartLineDataList.get(endIndex - 1).getDataList().get(i) - minValue) / (maxValue - minValue);
            float pEndX = (endIndex - 1) * bezierSpaceX;
            p.lineTo(leftMargin + pEndX , bezierSpaceY * (1 - pEndBorder));
            p.lineTo(leftMargin + pEndX , orginStartY);
            p.lineTo(leftMargin + p1X, orginStartY);
            /**开始画蒙层色背景*/
            if(this.ycChartLineDataList.size() > 1){
                canvas.drawPath(p, maskPaint);
            }else{
                LogUtil.e("只有一个数据点===> 不绘制遮罩层");
            }

            /**开始画 数据曲线类型*/
            Path p2 = new Path();
            // Each segment starts with its own moveTo, and the geometry is the same as the mask's
            // top edge.
            for (int j = startIndex; j < endIndex - 1; j++){
                float startBorder = (this.ycChartLineDataList.get(j).getDataList().get(i) - minValue) / (maxValue - minValue);
                float startX = j * bezierSpaceX + leftMargin;
                float endBorder = (this.ycChartLineDataList.get(j + 1).getDataList().get(i) - minValue) / (maxValue - minValue);
                float endX = (j + 1) * bezierSpaceX + leftMargin;
                PointF p1 = new PointF(startX, bezierSpaceY * (1 - startBorder));      //绘制开始的点和位置
                PointF p2Point = new PointF(endX, bezierSpaceY * (1 - endBorder));          //绘制结束的点和位置
                PointF fp1 = new PointF((p1.x + p2Point.x) / 2, p1.y);
                PointF fp2 = new PointF((p1.x + p2Point.x) / 2, p2Point.y);
                p2.moveTo(p1.x,p1.y);
                p2.cubicTo(fp1.x, fp1.y, fp2.x, fp2.y, p2Point.x, p2Point.y);
            }

            float pEndBorder2 = (this.ycChartLineDataList.get(endIndex - 1).getDataList().get(i) - minValue) / (maxValue - minValue);
            float pEndX2 = (endIndex - 1) * bezierSpaceX;
            p2.lineTo(leftMargin + pEndX2 , bezierSpaceY * (1 - pEndBorder2));

            // Stroke width 1dp for the curve. drawBottomLine also inherits this width.
            paint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 1));// 设置线条的粗细程度
            if(this.ycChartLineDataList.size() > 1){
                canvas.drawPath(p2,paint);

                /**然后是画点*/
                if(dataLineType == dataTypeHr){

                    pointPaint.setColor(0xFFFF7384);
                    //红色

                }else if(dataLineType == dataTypeOx){

                    pointPaint.setColor(0xFF40E2CB);
                    //青色，血氧

                }else{

                    pointPaint.setColor(0xFFFAD18F);
                    //黄色，血压

                }
                // Colored disk with a white disk of half its radius on top, forming a ring. It is
                // drawn only at the last entry of the window, not at every point.
                canvas.drawCircle(pEndX + leftMargin, bezierSpaceY * (1 - pEndBorder2), radius, pointPaint);

                pointPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(pEndX + leftMargin, bezierSpaceY * (1 - pEndBorder2), radius / 2, pointPaint);
            }else{
                LogUtil.e("只有一个数据点===> 不绘制数据曲线--->绘制数据点");


                if(dataLineType == dataTypeHr){

                    pointPaint.setColor(0xFFFF7384);
                    //红色

                }else if(dataLineType == dataTypeOx){

                    pointPaint.setColor(0xFF40E2CB);
                    //青色，血氧

                }else{

                    pointPaint.setColor(0xFFFAD18F);
                    //黄色，血压

                }
                // With one entry, startIndex and endIndex - 1 are both 0, so pEndBorder and p1X
                // describe that same single point.
                canvas.drawCircle(p1X + leftMargin, bezierSpaceY * (1 - pEndBorder), radius, pointPaint);

                pointPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p1X + leftMargin, bezierSpaceY * (1 - pEndBorder), radius / 2, pointPaint);
            }

        }
    }

    /**
     * 在canvas上绘制出底部的直线
     */
    private final void drawBottomLine(){
        // Drawn after canvas.restore, so the line stays fixed while the data scrolls. Its y
        // matches the curve's zero baseline.
        if(isShowBottomLine){
            // Stroke width is whatever drawData last set: 1dp after drawing curves, or 4px when
            // there were no entries.
            paint.setColor(bottomLineColor);
            float y = totalH - bottomMargin - bottomTextHeight * labelLineCount;
            canvas.drawLine(0, y, totalW, y, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only copies the cached bitmap. Each change to what is shown goes through drawCanvas,
        // which repaints the bitmap and then posts an invalidate.
        super.onDraw(canvas);
        //显示缓存的bitmap
        canvas.drawBitmap(bitmap, new Matrix(), null);
    }

    /**
     * 绘制整个canvas内容：
     * *1 绘制移动的数据内容
     * *2 绘制静态的底部的线
     */
    private void drawCanvas(){
        // save, translate and restore keep the scroll offset from affecting the bottom line drawn
        // afterwards.
        clearCanvas();

        //绘制动态移动的数据波形，蒙层和底部文字label
        canvas.save();
        canvas.translate(tranlateX, 0); //横向移动的距离
        drawData();
        canvas.restore();

        //绘制静态的底部的线
        drawBottomLine();

        //绘制最后的效果
        postInvalidate();
    }

    /**
     * 初始化好必要的参数。 dataInScreenCount: 屏幕中数据点个数，目前固定为7个。
     */
    private void cfgSomeParameter(){
        dataInScreenCount = 7;

        // Seven entries span the width between the margins with six gaps. For example, width 1080
        // and margins 90 each give (1080 - 180) / 6 = 150.
        dataPointSpaceDistance = (totalW - leftMargin - rightMargin)/ (dataInScreenCount - 1f);
    }


    private final void clearCanvas() {
        if(canvas == null) return;
        // In CLEAR mode every pixel becomes fully transparent, so the color argument has no
        // effect.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
    }

    /**
     * 设置图表数据并重新绘制。
     * @param ycChartLineData
     */
    public void setData(YCChartLineDataBean ycChartLineData) {
        if(ycChartLineData == null){
            logE("并没有数据！！！！");
            return;
        }

        List<YCChartLineDataInfo> ycChartLineDataList_ = ycChartLineData.getYcChartLineDataLists();
        this.ycChartLineDataList.clear();
        // New data always starts unscrolled.
        tranlateX = 0;
        lastX = 0;
        if(ycChartLineDataList_ != null){
            this.ycChartLineDataList.addAll(ycChartLineDataList_);
        }

        logE("设置的是数据是:" + new Gson().toJson(this.ycChartLineDataList));

        //接着是重新获取几行label的值
        if(ycChartLineDataList_ != null && ycChartLineDataList_.size() >= 1){
            // The label row count comes from the first entry only.
            labelLineCount = ycChartLineDataList_.get(0).getLabelList().size();
            logE("label行数===>" + labelLineCount);

            // 重新计算最大值，这里只是简单的计算下
            List<Float> floatLists = new ArrayList<>();
            for(YCChartLineDataInfo ycChartLineDataInfo : ycChartLineDataList_){
                List<Float> dataList = ycChartLineDataInfo.getDataList();
                for(float dataValue : dataList){
                    floatLists.add(dataValue);
                }
            }

            // Flattens all values of all lines. If every entry has an empty data list,
            // Collections.max throws NoSuchElementException.
            maxValue = Collections.max(floatLists);
            // Adds 10 units of headroom, so a peak of 90 gives a ceiling of 100. A ceiling at or
            // below 0 becomes 100.
            maxValue += 10.0f; //走大10个单位
            if(maxValue <= 0){
                maxValue = 100;
            }

            //检查移动的范围
            if(ycChartLineDataList_.size() <= 7){
                canTouchEnable = false;
            }else{
                canTouchEnable = true;
            }

        }else{
            labelLineCount = 1;
            logE("没有数据 只显一行的label吧");
            canTouchEnable = false;
        }

        //数据内容已经设置好，开始重新绘制。
        if(canvas != null){
            drawCanvas();
        }
    }

    /**
     * Builds 99 entries, each with two label rows (i and i * 5) and two values, a random value in
     * [0, 100) and its half, plus a color for each row and each line.
     */
    private void debugData(){
        List<YCChartLineDataInfo> transList1 = new ArrayList<>();
        for(int i = 1; i < 100; i++){

            List<String> s1 = new ArrayList();
            s1.add(String.format("%2d", i));
            s1.add(String.format("%2d", i * 5));
            List<Float> s1Value = new ArrayList();
            float s = (float)(Math.random() * 100);
            s1Value.add(s);
            s1Value.add(s / 2f);
            YCChartLineDataInfo trans1Data = new YCChartLineDataInfo(s1, s1Value);
            List<Integer> labelColorList = new ArrayList<>();
            labelColorList.add(0xFF00FFFF);
            labelColorList.add(0xFFFF00FF);
            trans1Data.setLabelColorList(labelColorList);
            List<Integer> dataListColorList = new ArrayList<>();
            dataListColorList.add(0xFF00FF00);
            dataListColorList.add(0xFF0000FF);
            trans1Data.setDataColorList(dataListColorList);

            transList1.add(trans1Data);
        }
    }
}
