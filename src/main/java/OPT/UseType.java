/*
 * Defines a fixed set of seven constants, each carrying an int value and a name. getValue returns
 * the number, and toString returns the name. The private constructor keeps other code from making
 * further instances.
 */
package OPT;

import java.io.Serializable;

public final class UseType implements Serializable {
    private String name = new String();
    private int value = 0;
    /**
     * Declared before the constants, so it already exists when their constructors store into it.
     */
    private static UseType[] values = new UseType[7];

    public static final UseType USE_DEFAULT = new UseType(
            0, 0, "E_USE_DEFAULT");
    public static final UseType USE_FOREGROUND = new UseType(
            1, 1, "E_USE_FOREGROUND");
    public static final UseType USE_BACKGROUND = new UseType(
            2, 2, "E_USE_BACKGROUND");
    public static final UseType USE_APPLICATION_EXIST = new UseType(
            3, 3, "E_USE_APPLICATION_EXIST");
    public static final UseType USE_APPLICATION_NOT_EXIST = new UseType(
            4, 4, "E_USE_APPLICATION_NOT_EXIST");
    public static final UseType USE_NOT_USED = new UseType(
            5, 5, "E_USE_NOT_USED");
    public static final UseType USE_CLOUDDESK = new UseType(
            6, 6, "E_USE_CLOUDDESK");

    /**
     * An eighth constant at index 7 would overflow the seven-slot array during class
     * initialization.
     */
    private UseType(int index, int value, String name) {
        this.name = name;
        this.value = value;
        values[index] = this;
    }

    public final int getValue() {
        return this.value;
    }

    public final String toString() {
        return this.name;
    }
}
