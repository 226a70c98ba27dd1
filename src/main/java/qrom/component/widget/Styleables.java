/*
 * Attribute id arrays for obtainStyledAttributes; ProgressBar and SwitchButton read results by
 * position, so entry order fixes each getter's index.
 */
package qrom.component.widget;

public final class Styleables {
	public static final int[] defStyleIds = {
		0x4d010000,
		0x4d010001,
		0x4d010002
	};
	public static final int[] extraAttrs = {
		0x4d010013
	};
	public static final int[] progressBarAttrs = {
		0x4d01000b,
		0x4d01000c,
		0x4d01000d,
		0x4d01000e,
		0x4d01000f,
		0x4d010010,
		0x4d010011,
		0x4d010012
	};
	public static final int[] switchButtonAttrs = {
		0x4d010003,
		0x4d010004,
		0x4d010005,
		0x4d010006,
		0x4d010007,
		0x4d010008,
		0x4d010009,
		0x4d01000a
	};
}
