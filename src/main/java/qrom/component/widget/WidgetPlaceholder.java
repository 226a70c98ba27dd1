/*
 * Declares an empty final class with no members or behavior.
 */
package qrom.component.widget;

public final class WidgetPlaceholder {
}
