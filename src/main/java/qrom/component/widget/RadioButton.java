/*
 * CompoundButton that calls an OnRadioCheckedListener with itself after each setChecked(true),
 * including when it was already checked.
 */
package qrom.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class RadioButton extends CompoundButton {
	
	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setOnRadioCheckedListener(OnRadioCheckedListener l) {
		listener = l;
	}
	
	/**
	 * The listener fires only after the base class has applied the new state; setChecked(false)
	 * never notifies.
	 */
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if(checked && listener != null)
			listener.onRadioChecked(this);
	}
	
	public RadioButton(Context context) {
		this(context, null);
	}
	
	public RadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, DefaultStyles.radioButtonDefStyle);
	}
	
	private OnRadioCheckedListener listener = null;
}
