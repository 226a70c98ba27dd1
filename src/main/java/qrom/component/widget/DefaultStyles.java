/*
 * Supplies the defStyle values that the two-argument constructors of ProgressBar, RadioButton and
 * SwitchButton pass on.
 */
package qrom.component.widget;

public final class DefaultStyles {
	public static final int progressBarDefStyle = 0x4d010002;
	public static final int radioButtonDefStyle = 0x4d010001;
	public static final int switchButtonDefStyle = 0x4d010000;
}
