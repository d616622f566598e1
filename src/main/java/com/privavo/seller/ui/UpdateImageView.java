/*
 * ImageView that shades the part of itself not yet covered by progress, for a 0 to 100 value set
 * through setProgress.
 */
package com.privavo.seller.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privavo.seller.R;

public class UpdateImageView extends ImageView {

	private int progress;
	private Paint paint = new Paint();

	public UpdateImageView(Context context) {
		super(context);
		paint.setColor(getResources().getColor(R.color.update_image));
	}

	public UpdateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.update_image));
	}

	public int getProgress() {
		return progress;
	}

	/** 参数值 为0-100 **/
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (progress != 100) {
			// Shades from progress percent of the height down to the bottom: at a height of 200
			// and progress 30, the rectangle spans y 60 to 200. At 100 nothing is drawn.
			canvas.drawRect(0, progress * getHeight() / 100, getWidth(), getHeight(), paint);
		}
	}
}
