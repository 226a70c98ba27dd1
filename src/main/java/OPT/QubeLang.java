package OPT;

import java.io.Serializable;

/**
 * Language of the client; UserInfo sends the value of DEFAULT. One constant, value 0.
 */
public final class QubeLang implements Serializable {
    private String name = new String();
    private int value = 0;

    public static final QubeLang DEFAULT = new QubeLang(
            0, "E_QUBE_LANG_DEFAULT");

    private QubeLang(int value, String name) {
        this.name = name;
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final String toString() {
        return this.name;
    }
}
