/*
 * Callback that RadioButton calls with itself each time setChecked(true) runs while a listener is
 * set.
 */
package qrom.component.widget;

public interface OnRadioCheckedListener {
	void onRadioChecked(RadioButton radioButton);
}
