package OPT;

import java.io.Serializable;

/**
 * Language of the client; UserInfo sends the value of DEFAULT. One constant, index and value 0.
 */
public final class QubeLang implements Serializable {
    private String name = new String();
    private int value = 0;
    private static QubeLang[] values = new QubeLang[1];

    public static final QubeLang DEFAULT = new QubeLang(
            0, 0, "E_QUBE_LANG_DEFAULT");

    private QubeLang(int index, int value, String name) {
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
