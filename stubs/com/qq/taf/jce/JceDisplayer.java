/*
 * Stand-in for the JCE codec's pretty-printer used by the messages' display(): outside code that
 * no registry serves, written from its callers. One "name: value" line per field, indented by a
 * tab per level; lists, maps and structs print their content one level deeper.
 */
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private StringBuilder line(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        return sb;
    }

    public JceDisplayer display(byte v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(short v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(int v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(long v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(boolean v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(String v, String fieldName) {
        line(fieldName).append(v).append('\n');
        return this;
    }

    public JceDisplayer display(byte[] v, String fieldName) {
        StringBuilder out = line(fieldName);
        if (v == null) {
            out.append("null");
        } else {
            for (byte b : v) {
                out.append(String.format("%02x", b & 0xff));
            }
        }
        out.append('\n');
        return this;
    }

    public JceDisplayer display(Collection v, String fieldName) {
        if (v == null) {
            return display((Object) null, fieldName);
        }
        line(fieldName).append('[').append(v.size()).append("]\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Object element : v) {
            inner.display(element, null);
        }
        return this;
    }

    public JceDisplayer display(Map v, String fieldName) {
        if (v == null) {
            return display((Object) null, fieldName);
        }
        line(fieldName).append('{').append(v.size()).append("}\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Object o : v.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            inner.display(entry.getKey(), null);
            inner.display(entry.getValue(), null);
        }
        return this;
    }

    public JceDisplayer display(JceStruct v, String fieldName) {
        if (v == null) {
            return display((Object) null, fieldName);
        }
        line(fieldName).append("{\n");
        v.display(sb, level + 1);
        line(null).append("}\n");
        return this;
    }

    public JceDisplayer display(Object v, String fieldName) {
        if (v instanceof byte[]) {
            return display((byte[]) v, fieldName);
        } else if (v instanceof Collection) {
            return display((Collection) v, fieldName);
        } else if (v instanceof Map) {
            return display((Map) v, fieldName);
        } else if (v instanceof JceStruct) {
            return display((JceStruct) v, fieldName);
        }
        line(fieldName).append(v).append('\n');
        return this;
    }
}
