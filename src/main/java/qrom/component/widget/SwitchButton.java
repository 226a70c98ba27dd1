/*
 * Draws a toggle switch: a track drawable aligned to the right padding edge, a thumb that slides
 * across it, and an active track drawn from the track's left edge to the thumb's right side. The
 * constructor reads drawables and sizes from switchButtonAttrs; onMeasure sizes the view from the
 * track width and the current track drawable's intrinsic height; onLayout caches the track
 * rectangle and snaps the thumb to the checked end; onDraw paints from those cached bounds.
 * setChecked animates the thumb offset through a ToggleAnimation over 150 ms, while
 * setCheckedImmediately jumps straight to the end. The enabled state picks between enabled and
 * disabled drawables.
 */
package qrom.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.view.Gravity;
import qrom.component.log.LogUtils;

public class SwitchButton extends CompoundButton {
	private Drawable thumbEnabled;
	private Drawable thumbDisabled;
	private Drawable trackEnabled;
	private Drawable trackDisabled;
	private Drawable trackActive;
	private int trackWidth;
	private int switchHeight;
	private int thumbWidth;
	private ToggleAnimation animation;
	private float thumbOffset;
	private int switchLeft, switchTop, switchBottom, switchRight;
	
	public SwitchButton(Context context) {
		this(context, null);
	}
	
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, DefaultStyles.switchButtonDefStyle);
	}
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Indices 0 to 4 are thumb, track, active track, disabled thumb and disabled track; 5 to 7
		// are track width, switch height and thumb width, truncated to whole pixels.
		TypedArray typedarray1 = context.obtainStyledAttributes(attrs, Styleables.switchButtonAttrs, defStyle, 0);
		thumbEnabled = typedarray1.getDrawable(0);
		trackEnabled = typedarray1.getDrawable(1);
		trackActive = typedarray1.getDrawable(2);
		thumbDisabled = typedarray1.getDrawable(3);
		trackDisabled = typedarray1.getDrawable(4);
		trackWidth = (int)typedarray1.getDimension(5, 0.0F);
		switchHeight = (int)typedarray1.getDimension(6, 0.0F);
		thumbWidth = (int)typedarray1.getDimension(7, 0.0F);
		typedarray1.recycle();
		
		// A checked state applied by the base constructor leaves the thumb placement to onLayout.
		if(animation != null) {
			animation.cancel();
			animation = null;
		}
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Dropping the animation here means the next setChecked builds a fresh one.
		if(animation != null) {
			animation.cancel();
			animation = null;
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.log("SwitchButton", (new StringBuilder(String.valueOf(getPaddingLeft()))).append(", ").append(getPaddingTop()).append(" - ").append(getPaddingBottom()).append(", ").append(getPaddingRight()).toString());
		int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
		
		int mWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int mHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		
		int computeWidth = trackWidth;
		// Requires track and thumb drawables for the current enabled state.
		int computeHeight = getTrackDrawable().getIntrinsicHeight();
		
		// Replaces the attribute thumb width with the drawable's intrinsic width, which
		// getMaxOffset and onDraw then use.
		thumbWidth = getThumbDrawable().getIntrinsicWidth();
		
		// The clamped sizes are computed but not applied; the intrinsic sizes are kept.
		switch(modeWidth) {
		default:
			break;
		case MeasureSpec.AT_MOST:
			Math.min(mWidthSize, computeWidth);
			break;
		}
		
		switch(modeHeight) {
			default:
				break;
			case MeasureSpec.AT_MOST:
				Math.min(mHeightSize, computeHeight);
				break;
		}
		
		switchHeight = computeHeight;
		
		// The base measurement is overwritten below; trackWidth 100 under AT_MOST 80 resolves to
		// 80, and under EXACTLY 120 to 120. Padding is not added.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int resolveWidth = resolveSize(computeWidth, widthMeasureSpec);
		int resolveHeight = resolveSize(computeHeight, heightMeasureSpec);
		
		LogUtils.log("SwitchButton", "resolveWidth = " + resolveWidth + ", resolveHeight" + resolveHeight);
		setMeasuredDimension(resolveWidth, resolveHeight);
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LogUtils.log("SwitchButton", "onLayout:" + left + ", " + top + " - " + right + ", " + bottom);
		// Each layout snaps the offset to the checked end; an existing animation still overrides
		// it in onDraw.
		thumbOffset = isChecked() ? getMaxOffset() : 0;
		int mSwitchRight = getWidth() - getPaddingRight();
		// The track is right-aligned, so a view narrower than trackWidth plus right padding pushes
		// its left edge past the left padding.
		int mSwitchLeft = mSwitchRight - trackWidth;
		
		int mSwitchTop = 0;
		int mSwitchBottom = 0;
		switch(getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			mSwitchTop = getPaddingTop();
			mSwitchBottom = mSwitchTop + switchHeight;
			break;
		case Gravity.BOTTOM:
			mSwitchBottom = getHeight() - getPaddingBottom();
			mSwitchTop = mSwitchBottom - switchHeight;
			break;
		case Gravity.CENTER_VERTICAL:
			// Height 60, padding 4 and 4, switchHeight 30 gives top (4 + 60 - 4) / 2 - 15 = 15 and
			// bottom 45. Unrecognized gravity is handled as TOP.
			mSwitchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - switchHeight / 2;
			mSwitchBottom = mSwitchTop + switchHeight;
			break;
		}
		
		switchLeft = mSwitchLeft;
		switchTop = mSwitchTop;
		switchBottom = mSwitchBottom;
		switchRight = mSwitchRight;
		LogUtils.log("SwitchButton", "mSwitchLeft = " + switchLeft + ", mSwitchTop = " + switchTop + ", mSwitchBottom = " + switchBottom + ", mSwitchRight = " + switchRight);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(animation != null) {
			// getTransformation advances the animation to the drawing time and returns true while
			// it runs, so invalidating keeps frames coming until it ends.
			if(animation.getTransformation(getDrawingTime(), null))
				invalidate();
			thumbOffset = animation.getCurrentValue();
		}
		
		int mSwitchLeft = switchLeft;
		int mSwitchTop = switchTop;
		int mSwitchRight = switchRight;
		int mSwitchBottom = switchBottom;
		getTrackDrawable().setBounds(mSwitchLeft, mSwitchTop, mSwitchRight, mSwitchBottom);
		getTrackDrawable().draw(canvas);
		canvas.save();
		canvas.clipRect(mSwitchLeft, mSwitchTop, mSwitchRight, mSwitchBottom);
		int offset = 0;
		// A disabled switch draws the thumb at the left end whatever the checked state.
		if(isEnabled()) {
			// Rounds to the nearest pixel; 37.6 gives 38.
			offset = (int)(thumbOffset + 0.5F);
		}
		
		int thumbLeft = mSwitchLeft + offset;
		int thumbRight = mSwitchLeft + offset + thumbWidth;
		
		// The active track appears only once the thumb has moved at least 2 pixels.
		if(offset > 1.0F) {
			trackActive.setBounds(mSwitchLeft, mSwitchTop, thumbRight, mSwitchBottom);
			trackActive.draw(canvas);
		}
		
		getThumbDrawable().setBounds(thumbLeft, mSwitchTop, thumbRight, mSwitchBottom);
		getThumbDrawable().draw(canvas);
		canvas.restore();
	}
	
	private int getMaxOffset() {
		// Track width 100 and thumb width 40 give a travel of 60; 0 when the current state has no
		// track drawable.
		return getTrackDrawable() == null ? 0 : trackWidth - thumbWidth;
	}
	
	public void setChecked(boolean checked) {
		if(isChecked() != checked) {
			super.setChecked(checked);
			
			if(animation == null) {
				animation = new ToggleAnimation(this);
				animation.setDuration(150L);
			}
			
			animation.cancel();
			// Starting from the current offset lets a reversal mid-animation continue from where
			// the thumb is.
			animation.setRange(thumbOffset, checked ? getMaxOffset() : 0);
			animation.start();
			invalidate();
		}
	}
	
	public final void setCheckedImmediately(boolean checked) {
		if(isChecked() != checked) {
			super.setChecked(checked);
			if(animation != null) {
				animation.cancel();
				animation = null;
			}
			// Without an animation, onDraw uses this offset directly.
			thumbOffset = checked ? getMaxOffset() : 0;
			invalidate();
		}
	}
	
	private Drawable getThumbDrawable() {
		return isEnabled() ? thumbEnabled : thumbDisabled;
	}
	
	private Drawable getTrackDrawable() {
		return isEnabled() ? trackEnabled : trackDisabled;
	}
}
