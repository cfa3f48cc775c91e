/*
 * Draws a scanner viewfinder over the camera preview: a dimmed mask around a centred square frame,
 * corner brackets, a hint line under the frame and a laser bitmap that moves down inside it.
 * updateFramingRect() recomputes the frame on every size change, and onDraw() draws nothing until
 * the frame exists. Each draw moves the laser forward and invalidates the frame area again, so the
 * view keeps redrawing itself while it is shown.
 */
package com.caldador.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.caldador.scanner.R;
import com.caldador.scanner.util.Utility;

/**
 * 中间居中的框
 */
@SuppressWarnings("WeakerAccess")
public class ViewFinderView extends View {

    public static final int REFRESH_INTERVAL = 15;
    /**
     * Largest laser step per frame in pixels; drawLaser() scales it by a sine.
     */
    public static final int MOVE_INTERVAL = 15;

    /**
     * Border stroke in pixels; lines that run along an edge are moved in by half of it so the
     * stroke lies inside the frame.
     */
    public static final int STROKE_WIDTH = 10;
    public static final int PADDING = 50;

    /**
     * Frame side as a fraction of the view width, used for both sides, so the frame is square.
     */
    public static final float DIMENSION_RATIO = 0.625f;

    private Context context;

    /**
     * Starts at 20 and is multiplied by Utility.getDensity() in init().
     */
    private int strokeLen = 20;

    private Paint borderPaint;

    private Paint maskPaint;

    private Paint textPaint;

    private Bitmap iconBitmap;
    private Bitmap laserBitmap;
    /**
     * Laser's distance below the frame top; it is carried from one draw to the next.
     */
    private int laserOffset = 0;


    /**
     * Null until the first size change.
     */
    private Rect framingRect = null;

    protected String content = "";

    public ViewFinderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    private void init() {
        strokeLen = (int) (strokeLen * Utility.getDensity(getContext()));

        iconBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_qrcode_scanner);
        laserBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qrcode_scan_line);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(STROKE_WIDTH);

        maskPaint = new Paint();
        maskPaint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_mask));

        textPaint = new TextPaint();
        textPaint.setTextSize(Utility.getDensity(getContext()) * 12);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("System", Typeface.BOLD));

        // Replaces the empty initial text; setContent() can override it later.
        content = context.getString(R.string.align_qrcode);
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    /**
     * For a 1080x1920 view: side (int)(1080*0.625) = 675, left (1080-675)/2 = 202, top
     * (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297).
     */
    public synchronized void updateFramingRect() {
        Point screenResolution = new Point(getWidth(), getHeight());

        int width = (int) (getWidth() * DIMENSION_RATIO);
        int height = (int) (getWidth() * DIMENSION_RATIO);

        if (width > getWidth()) {
            width = getWidth() - PADDING;
        }

        // A 1000x600 view gives side 625, taller than 600, so the height becomes 600 - 50 = 550
        // while the width stays 625.
        if (height > getHeight()) {
            height = getHeight() - PADDING;
        }
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = (screenResolution.y - height) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    //当canvas.draw后，引发的就是onDraw重绘
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (framingRect == null) {
            return;
        }

        drawMask(canvas);
        drawBorder(canvas);
        drawText(canvas);
        drawLaser(canvas);

        // Invalidates the frame plus laserOffset below it; because every pass calls this again,
        // onDraw keeps running and the laser keeps moving.
        postInvalidate(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom + laserOffset);    // set onscreen refresh
    }

    /**
     * 画外层阴影
     */
    private void drawMask(Canvas canvas) {
        // The four rectangles cover everything outside the frame without overlapping: the side
        // strips end at bottom + 1, which is where the bottom strip starts.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        //上
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        //左
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
        //右
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, maskPaint);
        //下
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);


    }

    /**
     * 画边框
     */
    private void drawBorder(Canvas canvas) {
        // Each corner is two lines strokeLen long; with STROKE_WIDTH 10, lines along the edges are
        // shifted 5 px inward.
        int l = strokeLen;
        //左上角
        canvas.drawLine(framingRect.left, framingRect.top + STROKE_WIDTH / 2, framingRect.left + l, framingRect.top + STROKE_WIDTH / 2, borderPaint);
        canvas.drawLine(framingRect.left + STROKE_WIDTH / 2, framingRect.top, framingRect.left + STROKE_WIDTH / 2, framingRect.top + l, borderPaint);
        //左下角
        canvas.drawLine(framingRect.left + STROKE_WIDTH / 2, framingRect.bottom - l, framingRect.left + STROKE_WIDTH / 2, framingRect.bottom, borderPaint);
        canvas.drawLine(framingRect.left, framingRect.bottom - STROKE_WIDTH / 2, framingRect.left + l, framingRect.bottom - STROKE_WIDTH / 2, borderPaint);
        //右上角
        canvas.drawLine(framingRect.right - l, framingRect.top + STROKE_WIDTH / 2, framingRect.right, framingRect.top + STROKE_WIDTH / 2, borderPaint);
        canvas.drawLine(framingRect.right - STROKE_WIDTH / 2, framingRect.top, framingRect.right - STROKE_WIDTH / 2, framingRect.top + l, borderPaint);
        //右下角
        canvas.drawLine(framingRect.right - STROKE_WIDTH / 2, framingRect.bottom - l, framingRect.right - STROKE_WIDTH / 2, framingRect.bottom, borderPaint);
        canvas.drawLine(framingRect.right - l, framingRect.bottom - STROKE_WIDTH / 2, framingRect.right, framingRect.bottom - STROKE_WIDTH / 2, borderPaint);
    }

    /**
     * 绘制文本
     */
    private void drawText(Canvas canvas) {
        String text = this.content;
        float textPadding = 26 * Utility.getDensity(getContext());
        // The x value is the canvas centre because textPaint is centre-aligned; the baseline sits
        // 26 times the density below the frame.
        canvas.drawText(text, canvas.getWidth() / 2, framingRect.bottom + textPadding, textPaint);
    }

    /**
     * 在框上方绘制图标
     */
    private void drawIcon(Canvas canvas) {
        int w = iconBitmap.getWidth();
        int h = iconBitmap.getHeight();
        // Centres the icon over the frame, with its bottom 14 times the density above the frame
        // top.
        float x = (framingRect.left + framingRect.right) / 2 - w / 2;
        float y = framingRect.top - 14 * Utility.getDensity(getContext()) - h;

        canvas.drawBitmap(iconBitmap, x, y, null);
    }

    /**
     * 绘制激光滑动线
     */
    private void drawLaser(Canvas canvas) {
        int h = laserBitmap.getHeight();
        int frameHeight = (framingRect.bottom - framingRect.top);
        // With a frame 675 high, an offset of 0 gives sin 0 = 0 and so a step of 1, while an
        // offset near 337 gives a step of about 15, so the laser is slow at the ends and fast in
        // the middle.
        int move = (int) (Math.sin(laserOffset * Math.PI / frameHeight) * MOVE_INTERVAL);
        if (move <= 1) {//算法问题，会出现数据小于安全值的情况
            move = 1;
        }

        // The modulus frameHeight - h + 1 keeps laserOffset + h within the frame: with 675 and h =
        // 10, offsets run from 0 to 665 and then wrap to the top; this needs the bitmap to be
        // shorter than the frame.
        laserOffset = (laserOffset + move) % (frameHeight - h + 1);
        // The bitmap is stretched to the frame width and keeps its own height.
        Rect laserRect = new Rect(framingRect.left, framingRect.top + laserOffset, framingRect.right, framingRect.top + laserOffset + h);
        canvas.drawBitmap(laserBitmap, null, laserRect, null);
    }
}
