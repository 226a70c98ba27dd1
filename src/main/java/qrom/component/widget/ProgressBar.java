/*
 * Draws a progress fill: the progress drawable stretched from the left content edge to a width
 * proportional to progress over max. The constructor reads sizes, limits and drawables from
 * Styleables.progressBarAttrs by position, using the current fields as fallbacks, and routes max
 * and progress through the clamping setters. Changes reach the screen through refreshProgress,
 * which invalidates directly on the constructing thread and otherwise posts a ProgressRefresher.
 * The setters, refreshProgress, onMeasure and onDraw synchronize on the view.
 */
package qrom.component.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class ProgressBar extends View {
	private Drawable progressDrawable;
	
	public ProgressBar(Context context) {
		this(context, null);
	}
	
	public ProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, DefaultStyles.progressBarDefStyle);
	}
	
	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		resources = context.getResources();
		
		threadId = Thread.currentThread().getId();
		
		// Must run before the attribute reads, because these field values are the fallbacks for
		// absent attributes.
		initDefaults();
		
		TypedArray params = context.obtainStyledAttributes(attrs, Styleables.progressBarAttrs, defStyle, 0);
		
		setProgressDrawable(params.getDrawable(6));
		setBackgroundDrawable(params.getDrawable(7));
		
		minWidth = params.getDimensionPixelSize(0, minWidth);
		maxWidth = params.getDimensionPixelSize(1, maxWidth);
		minHeight = params.getDimensionPixelSize(2, minHeight);
		maxHeight = params.getDimensionPixelSize(3, maxHeight);
		// Max is set first, so progress is clamped against it; max 50 with progress 80 leaves
		// progress at 50.
		setMax(params.getInt(4, max));
		setProgress(params.getInt(5, progress));
		
		params.recycle();
	}
	
	private void initDefaults() {
		progress = 0;
		max = 100;
		minWidth = 0;
		maxWidth = 48;
		minHeight = 0;
		maxHeight = 48;
	}
	
	private void setProgressDrawable(Drawable drawable) {
		if(drawable != progressDrawable) {
			progressDrawable = drawable;
			postInvalidate();
		}
	}
	
	/**
	 * Negative max becomes 0, and lowering max below progress pulls progress down too; max 40 with
	 * progress 70 leaves both at 40.
	 */
	private synchronized void setMax(int max) {
		if(max < 0)
			max = 0;
		
		if(max != this.max) {
			this.max = max;
			postInvalidate();
			
			if(progress > max) {
				progress = max;
				refreshProgress();
			}
		}
	}
	
	/**
	 * Clamps to 0..max; with max 100, -5 becomes 0 and 150 becomes 100. An unchanged value skips
	 * the redraw.
	 */
	private synchronized void setProgress(int progress) {
		if(progress < 0)
			progress = 0;
		
		if(progress > max)
			progress = max;
		
		if(progress != this.progress) {
			this.progress = progress;
			refreshProgress();
		}
	}
	
	// Invalidates directly on the creating thread, otherwise posts a reusable refresher.
	final synchronized void refreshProgress() {
		if(threadId == Thread.currentThread().getId()) {
			invalidate();
		}
		else {
			// Taking the cached refresher clears the field, so a second call before it runs builds
			// a new refresher instead of posting the same Runnable again.
			ProgressRefresher refresher = refreshTask != null ? refreshTask : new ProgressRefresher(this);
			if(refreshTask != null)
				refreshTask = null;
			post(refresher);
		}
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable source = progressDrawable;
		final int pWidth = getPaddingLeft() + getPaddingRight();
		final int pHeight = getPaddingTop() + getPaddingBottom();
		
		int minW = 0;
		int minH = 0;
		
		if(source != null) {
			// Intrinsic size clamped to the limits; intrinsic width 200 with limits 0..48 gives
			// 48, and -1 gives 0.
			minW = Math.max(minWidth, Math.min(maxWidth, source.getIntrinsicWidth()));
			minH = Math.max(minHeight, Math.min(maxHeight, source.getIntrinsicHeight()));
		}
		
		minW += pWidth;
		minH += pHeight;
		
		setMeasuredDimension(resolveSize(minW, widthMeasureSpec), resolveSize(minH, heightMeasureSpec));
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		final int vW = w - getPaddingRight() - getPaddingLeft();
		final int vH = h - getPaddingBottom() - getPaddingTop();
		
		final Drawable pd = progressDrawable;
		
		if(pd != null) {
			pd.setBounds(0, 0, vW, vH);
		}
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Drawable d = progressDrawable;
		
		if(d != null) {
			final int width = getWidth() - getPaddingLeft() - getPaddingRight();
			final int height = getHeight() - getPaddingTop() - getPaddingBottom();
			
			if(width > 0 && height > 0) {
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				// Progress 30 of max 120 across 200 px gives 0.25 × 200 = 50; max 0 yields an
				// empty fill instead of dividing by zero.
				int right = (int)((max > 0 ? (float)progress / max : 0) * width);
				d.setBounds(0, 0, right, height);
				d.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	private final long threadId;
	
	/**
	 * Idle refresher handed back by ProgressRefresher after it runs; null before the first post
	 * and while one is pending.
	 */
	ProgressRefresher refreshTask;
	
	private final Resources resources;
	
	private int progress;
	
	private int max, maxWidth, maxHeight, minWidth, minHeight;
}
