/*
 * Draws one horizontal bar that shows a value as a share of a total, with a title on the left, a
 * grey full-length track and a coloured fill whose colour depends on displayMode. Each constructor
 * sets the mode, calls initData (which sizes everything from the host activity's screen width and
 * calls refreshSelf to work out maxSize and the percentage), then calls init. When animation is
 * on, a worker thread posts a message every 15 ms and the handler grows the fill 1.5 px per step
 * until it has taken maxSize steps. Then display turns false, the thread loop ends and onDraw adds
 * the percentage and value labels. The static xOffset is shared by every instance.
 */
package com.huaban.ui.view.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huaban.R;
import com.huaban.util.FractionM;
import com.huaban.util.PxSpDpUtils;
import com.huaban.util.ToolUtils;

import java.math.BigDecimal;

/**
 * 滑动条绘画类
 */
public class HistogramView extends View {

    // 起始点
    private int startWidth = 40;
    // 起始点Y坐标
    private int startHeight = 0;
    // 结束点
    private float endWidth = startWidth;
    // 左右边偏移量
    public static int xOffset = 10;
    // 滑动条高度
    private int viewMaxWidth = 20;
    // 滑动条最大长度值
    private int viewMaxLength = viewMaxWidth;
    // 字体大小
    private int textSize = 15;
    // 最大可用值
    private int maxSize = 1;

    private Paint paint;
    /**
     * Read once in initData from paint before any text size is set on it, and used only to centre
     * text vertically in the bar.
     */
    private Paint.FontMetricsInt fmiPercent;
    private Paint.FontMetricsInt fmiTitle;
    private Paint font_Paint;

    private boolean isRefresh;

    private String ownSizeStr = "0";
    private String deptSizeStr = "0";
    private String maxSizeStr = "";
    /**
     * Counts animation steps; the fill stops growing once it reaches maxSize.
     */
    private int indexSize = 0;
    private float sizePercent = 0;
    private String displayTitle = "";

    /**
     * 显示的数据类型 1：总负载；2：部门；3：个人
     */
    private int displayMode = 0;

    private KbTaskMainActivity mKbTaskMainActivity;

    private boolean mode = false;

    /**
     * True while the fill is animating; the worker thread loops only while it holds, and onDraw
     * draws the labels only once it is false.
     */
    private boolean display = true;

    // true：开启动画
    private boolean animMode = true;

    /**
     * Turns dp sizes into pixels for the activity's screen, builds both paints and computes the
     * initial values without redrawing; it must run before init, which reads maxSize.
     */
    private void initData(int mxsize, int all) {

        // 起始点
        startWidth = PxSpDpUtils.dip2px(mKbTaskMainActivity, 30);
        // 结束点
        endWidth = startWidth;
        // 左右边偏移量
        xOffset = PxSpDpUtils.dip2px(mKbTaskMainActivity, 10);
        textSize = PxSpDpUtils.dip2px(mKbTaskMainActivity, 16);
        viewMaxWidth = PxSpDpUtils.dip2px(mKbTaskMainActivity, 25);
        // The track spans 1.5 times half the usable width; with displayWidth 1080 that is 530 *
        // 1.5 = 795, plus xOffset.
        viewMaxLength = (int) ((mKbTaskMainActivity.displayWidth - (20)) / 2
                * 1.5) + xOffset;

        // 画笔定义
        // 画矩形和文字时用
        paint = new Paint();
        paint.setARGB(255, 110, 210, 20);
        font_Paint = new Paint();
        font_Paint.setTextSize(textSize);
        font_Paint.setARGB(255, 66, 66, 66);
        fmiPercent = paint.getFontMetricsInt();
        fmiTitle = font_Paint.getFontMetricsInt();

        refreshSelf(mxsize, all, false);

    }

    /**
     * The context is cast to KbTaskMainActivity, so any other context throws ClassCastException
     * here.
     */
    public HistogramView(Context context, int mxsize, int all, int displayMode) {
        super(context);

        mKbTaskMainActivity = (KbTaskMainActivity) context;

        this.displayMode = displayMode;

        initData(mxsize, all);

        init();
    }

    public HistogramView(Context context, int mxsize, int all,
            int displayMode, boolean mode) {
        super(context);

        mKbTaskMainActivity = (KbTaskMainActivity) context;

        this.displayMode = displayMode;

        this.initData(mxsize, all);

        this.mode = mode;
        init();
    }

    public HistogramView(Context context, int mxsize, int all,
            int displayMode, boolean mode, boolean animMode) {
        super(context);

        mKbTaskMainActivity = (KbTaskMainActivity) context;

        this.displayMode = displayMode;

        this.initData(mxsize, all);

        this.mode = mode;

        // Set before init, which reads it to choose between animating and drawing the final state
        // at once.
        this.animMode = animMode;

        init();
    }

    /**
     * Stores the text values for the current mode and derives maxSize, the fill length in 1.5 px
     * steps; with isrefresh true it also snaps the fill to its end and redraws without animating.
     */
    public void refreshSelf(int mxsize, int all, boolean isrefresh) {

        System.out.println("maxSize = " + mxsize + "  all = " + all);

        if (isrefresh) {
            this.display = false;
        }

        this.isRefresh = isrefresh;

        FractionM fra1 = null;
        FractionM fra2 = null;

        // 重新设置值
        if (all > 0) {

            // For mxsize of 0 or less fra1 stays null; the range check below fails first, so fra1
            // is never read.
            if (mxsize > 0) {

                try {
                    fra1 = new FractionM(
                            (mKbTaskMainActivity.displayWidth - (20)) / 2, 1);
                    fra2 = new FractionM(mxsize, all);

                    BigDecimal b1 = new BigDecimal(mxsize);
                    BigDecimal b2 = new BigDecimal(all);
                    // Rounds half-even to four decimals before scaling; 3 of 8 gives 0.3750, so
                    // 37.5, shown later as 37%.
                    sizePercent = b1.divide(b2, 4, BigDecimal.ROUND_HALF_EVEN)
                            .floatValue() * 100;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fra1.multiple(fra2);

            } else {
                sizePercent = 0;
            }

            this.maxSizeStr = String.valueOf(all).trim();
            if (displayMode == 3) {
                this.ownSizeStr = String.valueOf(mxsize).trim();
            } else if (displayMode == 2) {
                this.deptSizeStr = String.valueOf(mxsize).trim();
            }

            if (displayMode == 1) {
                // Total-load mode always fills the whole track, whatever the ratio.
                this.maxSize = (mKbTaskMainActivity.displayWidth - (20)) / 2;
            } else {
                // Values outside 1..all fall back to a one-step fill.
                this.maxSize = mxsize >= 1 && mxsize <= all ? (int) (fra1
                        .toFloat()) : 1;
            }

        } else {
            this.maxSize = 1;

            this.maxSizeStr = "0";
            this.ownSizeStr = "0";
            this.deptSizeStr = "0";
            sizePercent = 0;
        }

        if (isRefresh) {

            // 每次取整
            endWidth = (int) (startWidth + this.maxSize * 1.5);
            invalidate();// 清除后，重新渲染
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 矩形区域
        Rect targetRect = new Rect(startWidth + xOffset, startHeight,
                startWidth + viewMaxLength, startHeight + viewMaxWidth);
        // 画最大高度
        paint.setARGB(255, 169, 168, 169);
        canvas.drawRect(targetRect, paint);

        switch (displayMode) {
        case 1:
            displayTitle = mKbTaskMainActivity
                    .getString(R.string.paint_completed_info_type_all);
            paint.setARGB(255, 86, 156, 200);
            font_Paint.setARGB(255, 86, 156, 200);
            break;
        case 2:
            displayTitle = mKbTaskMainActivity
                    .getString(R.string.paint_completed_info_type_dept);
            paint.setARGB(255, 40, 190, 45);
            font_Paint.setARGB(255, 40, 190, 45);
            break;
        case 3:
            displayTitle = mKbTaskMainActivity
                    .getString(R.string.paint_completed_info_type_own);
            paint.setARGB(255, 220, 200, 60);
            font_Paint.setARGB(255, 220, 200, 60);
            break;
        default:
            break;
        }

        // 画使用高度
        canvas.drawRect(startWidth + xOffset, startHeight, endWidth + xOffset,
                startHeight + viewMaxWidth, paint);

        System.out.println("startWidth = " + startWidth + "\nmaxSize = "
                + maxSize + "\nendWidth = " + endWidth + "\nviewMaxLength = "
                + viewMaxLength);

        // 进度条的百分比文字看起来应该是y轴居中的
        int baseLineY = targetRect.top
                + (targetRect.bottom - targetRect.top) / 2
                + (fmiPercent.bottom - fmiPercent.top) / 2 + fmiPercent.bottom;

        if (!display) {
            // 百分比
            paint.setARGB(255, 99, 66, 0);
            paint.setTextSize(textSize);
            String precent = "";
            // Below 80% the label sits past the fill's end; otherwise it is drawn two text sizes
            // back inside the fill so it stays clear of the right-hand label.
            if (sizePercent < 80) {
                precent = String.valueOf((int) sizePercent);
                canvas.drawText(precent + "%", endWidth + textSize, baseLineY,
                        paint);
            } else {
                precent = String.valueOf((int) sizePercent);
                canvas.drawText(precent + "%", endWidth - (2 * textSize),
                        baseLineY, paint);
            }

            // 绘画自己的和部门的值
            StringBuffer sb = new StringBuffer();
            String maxSizeActual = this.maxSizeStr;
            // Values of more than four characters are shown in units of 10000 with a "w" suffix;
            // for 20000 the remainder is 0, so only the digits before the decimal point are kept,
            // giving "2w". A non-positive value prints "0w".
            if (this.maxSizeStr.length() > 4) {
                int splitNumCommon = 10000;// w
                int m = Integer.parseInt(this.maxSizeStr);
                int n = splitNumCommon;
                if (m > 0) {
                    maxSizeActual = String.valueOf(ToolUtils.getFloatRound(
                            (float) m / n, 10));
                    if (m % n == 0) {
                        maxSizeActual = maxSizeActual.split("\\.")[0];
                    }
                    maxSizeActual = maxSizeActual + "w";
                } else {
                    maxSizeActual = 0 + "w";
                }
            }

            if (displayMode == 3) {
                String ownSizeActual = this.ownSizeStr;
                if (this.ownSizeStr.length() > 4) {
                    int splitNumCommon = 10000;// w
                    int m = Integer.parseInt(this.ownSizeStr);
                    int n = splitNumCommon;
                    if (m > 0) {
                        ownSizeActual = String.valueOf(ToolUtils.getFloatRound(
                                (float) m / n, 10));
                        if (m % n == 0) {
                            ownSizeActual = ownSizeActual.split("\\.")[0];
                        }
                        ownSizeActual = ownSizeActual + "w";
                    } else {
                        ownSizeActual = 0 + "w";
                    }
                }
                // Produces text such as "3/8" for personal mode; total-load mode leaves sb empty,
                // so only the percentage appears.
                sb.append(ownSizeActual).append("/").append(maxSizeActual);

            } else if (displayMode == 2) {
                String deptSizeActual = this.deptSizeStr;
                if (this.deptSizeStr.length() > 4) {
                    int splitNumCommon = 10000;// w
                    int m = Integer.parseInt(this.deptSizeStr);
                    int n = splitNumCommon;
                    if (m > 0) {
                        deptSizeActual = String.valueOf(ToolUtils.getFloatRound(
                                (float) m / n, 10));
                        if (m % n == 0) {
                            deptSizeActual = deptSizeActual.split("\\.")[0];
                        }
                        deptSizeActual = deptSizeActual + "w";
                    } else {
                        deptSizeActual = 0 + "w";
                    }
                }
                sb.append(deptSizeActual).append("/").append(maxSizeActual);
            }

            int strLen = sb.length();
            int offsetX = 14;
            if (strLen >= 6) {
                // 文字较长时缩小字号
                int newSize = textSize - strLen;
                if (newSize > 0) {
                    paint.setTextSize(newSize);
                }
            }

            canvas.drawText(
                    sb.toString(),
                    startWidth + (viewMaxLength) + xOffset - offsetX,
                    baseLineY, paint);
        }

        // The title is drawn on every frame, including during animation, in the mode's colour left
        // of the track.
        canvas.drawText(displayTitle, (int) (startWidth - (textSize * 1.5)),
                baseLineY, font_Paint);

    }

    /**
     * A Handler built with no arguments delivers to the thread that creates the view, so endWidth
     * and indexSize change only on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 启动触发
            if (msg.what == 1 && indexSize < maxSize && endWidth >= startWidth) {
                endWidth += 1.5;
                indexSize++;
            } else {
                // Ending the animation here also ends the worker loop, because it checks display
                // before each post.
                display = false;
            }
            invalidate();// 清除后，重新渲染
        }

    };

    /**
     * Without animation it jumps straight to the state the handler would reach, fill complete and
     * labels visible.
     */
    private void init() {
        if (animMode) {
            thread.start();
        } else {
            display = false;
            indexSize = maxSize;
            endWidth = startWidth + (int) (maxSize * 1.5);
            invalidate();
        }

    }

    /**
     * Posts a tick every 15 ms until display turns false or the thread is interrupted; the catch
     * re-sets the interrupt flag so the loop condition stops it.
     */
    private Thread thread = new Thread() {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted() && display) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    System.err.println("InterruptedException！线程关闭");
                    interrupt();
                }
            }
        }

    };

    /**
     * Redraws from the current fields without recomputing any values.
     */
    public void toInvalidate() {
        invalidate();
    }

}
