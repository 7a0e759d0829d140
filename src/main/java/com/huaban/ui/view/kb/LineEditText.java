/*
 * An EditText that rules a horizontal line under each line of text, drawn over the normal text
 * rendering in onDraw. The line colour and stroke width default to blue and 0.5 and can be set
 * through the second constructor or the setters.
 */
package com.huaban.ui.view.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

public class LineEditText extends EditText{
    private int lineColor;
    private float lineWidth;
    
    public LineEditText(Context context){
        super(context);
        lineColor = Color.BLUE;
        lineWidth = 0.5f;
    }
    
    public LineEditText(Context context,int lineColor,float lineWidth){
        super(context);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        //当前Paint,该Paint绘制的线不一定是横线可以是任意线
        Paint mPaint = new Paint();
        //设置当前画笔宽度
        mPaint.setStrokeWidth(lineWidth);
        //设置Style为填充
        mPaint.setStyle(Paint.Style.FILL);
        //设置画笔颜色
        mPaint.setColor(lineColor);
        // 获取左右边距
        int l = this.getPaddingLeft();
        int r = this.getPaddingRight();
        int t = this.getPaddingTop();

        // 获取文本框的行数
        int n = this.getLineCount();
        float textSize = this.getTextSize();
        // Line i (counting from 1) is drawn at startY + i*lineHeight and spans from the left
        // padding to the width minus the right padding. For example, with top padding 10, text
        // size 30 and line height 36, startY is 15 and the first two rules fall at y=51 and y=87.
        float startY = t+textSize/6;
        float lineHeight = this.getLineHeight();
        // 画直线
        for (int i = 1; i <= n; i++) {
            //以下为4个参数，前两各参数为起点坐标，后面两个为终点坐标，这4个坐标就可以定义任意一条直线
            canvas.drawLine(l,startY+i*lineHeight,this.getWidth()-r,startY+i*lineHeight,mPaint);
        }
    }

    /**
     *@return 返回 lineColor 
     */
    public int getLineColor(){
        return lineColor;
    }

    /**
     *@param 设置 lineColor 
     */
    public void setLineColor(int lineColor){
        // The setters only store the value. onDraw reads it on the next redraw.
        this.lineColor = lineColor;
    }

    /**
     *@return 返回 lineWidth 
     */
    public float getLineWidth(){
        return lineWidth;
    }

    /**
     *@param 设置 lineWidth 
     */
    public void setLineWidth(float lineWidth){
        this.lineWidth = lineWidth;
    }
    
}
