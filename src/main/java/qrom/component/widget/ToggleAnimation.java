/*
 * Animation that only interpolates a float from a start value to an end value. SwitchButton drives
 * it by calling getTransformation in onDraw and reads getCurrentValue as the thumb offset, instead
 * of applying the Transformation to a view.
 */
package qrom.component.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ToggleAnimation extends Animation {
	private float endValue;
	private float startValue;
	final SwitchButton owner;
	private float currentValue;
	
	ToggleAnimation(SwitchButton switchbutton) {
		endValue = 0.0F;
		startValue = 0.0F;
		currentValue = 0.0F;
		owner = switchbutton;
	}
	
	public final void setRange(float a, float b) {
		endValue = b;
		startValue = a;
		currentValue = a;
	}
	
	public final float getCurrentValue() {
		return currentValue;
	}
	
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		float diff = endValue - startValue;
		// A range of 0 to 60 at interpolated time 0.5 gives 30.
		currentValue = startValue + diff * interpolatedTime;
	}
}
