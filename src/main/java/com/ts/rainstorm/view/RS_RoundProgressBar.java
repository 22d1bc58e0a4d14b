/*
 * Draws a circular progress indicator: a background ring, then a progress arc clockwise from the
 * top, and in STROKE style a centred percentage. The constructor reads the RoundProgressBar
 * attributes once. setProgress clamps the value into 0..max and calls invalidate, so onDraw
 * repaints from the stored fields. One Paint is reused for all three drawing steps, so each step
 * must set every property it relies on.
 */
package com.ts.rainstorm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ts.rainstorm.R;

/**
 * 圆形进度条：一个圆环，进度弧和百分比
 */
public class RS_RoundProgressBar extends View {
	/**
	 * Values of the style attribute: STROKE draws an open arc plus the percentage, FILL draws a
	 * filled pie and no text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	private int roundColor;// 圆环颜色
	private int roundProgressColor;// 进度颜色
	private float roundWidth;// 圆环宽度
	private int textColor;// 百分比文字颜色
	private float textSize;// 百分比文字大小
	private int max;// 最大进度
	private int progress;// 当前进度
	private boolean textIsDisplayable;// 是否显示百分比
	private int style;// 空心或实心

	public RS_RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.GRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		// The defaults are raw pixels and apply when an attribute is absent, e.g. ring width 5 and
		// text size 15.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The drawing is a square anchored at the top-left. On a 200x100 view, centre is 50 and a
		// width-10 ring gets radius 45, so the stroke's outer edge touches the bounds.
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;

		// 圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		// 进度弧
		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// Example: progress 25 of max 100 sweeps 90 degrees, from the top (-90) to the right side.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// 百分比
		if (textIsDisplayable && style == STROKE) {
			// Width 0 and FILL are set so the text does not inherit the ring's stroke settings.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Integer division truncates: 333 of 1000 shows 33%.
			String percent = progress * 100 / max + "%";
			// The text is centred by its measured width, and the baseline drops by half the text
			// size to approximate vertical centring.
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}

	// 在主线程调用
	public synchronized void setProgress(int progress) {
		// Example: -5 becomes 0, and 150 with max 100 becomes 100.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}
}
