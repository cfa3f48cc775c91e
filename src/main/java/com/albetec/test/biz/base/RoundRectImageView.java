/*
 * Shows an image as a circle. onMeasure squares the view to its shorter measured side and keeps
 * half of that side as the radius. onDraw then fills a circle of that radius with the bitmap,
 * scaled so that its shorter side spans the diameter.
 */
package com.albetec.test.biz.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

class RoundRectImageView extends AppCompatImageView {

	private Paint mPaint;
	private int mRadius;
	private float mScale;

	public RoundRectImageView(Context context) {
		super(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A 300x200 measurement becomes 200x200, with a radius of 100.
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		mRadius = width / 2;
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint = new Paint();
		Drawable drawable = getDrawable();

		// Only a bitmap can be cut to a circle; any other drawable is drawn as ImageView draws it.
		if (drawable instanceof BitmapDrawable) {

			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			// For a 200px view and a 400x300 bitmap the scale is 200/300, about 0.67, so the 300px
			// side spans the circle; the shader is anchored at the bitmap's top-left, and CLAMP
			// repeats edge pixels beyond it.
			mScale = mRadius * 2.0f / Math.min(bitmap.getHeight(), bitmap.getWidth());
			Matrix matrix = new Matrix();
			matrix.setScale(mScale, mScale);
			bitmapShader.setLocalMatrix(matrix);

			mPaint.setShader(bitmapShader);
			canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
		} else {
			super.onDraw(canvas);
		}
	}
}
