/*
 * Stand-in for the JCE codec's writer: outside code that no registry serves, written from its
 * callers, not from the maker's library. Its format is its own and only has to agree with
 * JceInputStream (the app and the server stand-in both use the pair): every field is a type byte,
 * a tag byte (0-255) and the value. Numbers are big-endian; strings and byte arrays carry an int
 * length; a list carries an int count and its elements under tag 0; a map an int count and its
 * keys under tag 0 and values under tag 1; a struct its fields followed by an END field.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, BOOL = 4, STRING = 5, BYTES = 6,
            LIST = 7, MAP = 8, STRUCT = 9, END = 10;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    private void head(int type, int tag) {
        buf.write(type);
        buf.write(tag);
    }

    private void bigEndian(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            buf.write((int) (v >>> shift));
        }
    }

    public void write(byte v, int tag) {
        head(BYTE, tag);
        buf.write(v);
    }

    public void write(short v, int tag) {
        head(SHORT, tag);
        bigEndian(v, 2);
    }

    public void write(int v, int tag) {
        head(INT, tag);
        bigEndian(v, 4);
    }

    public void write(long v, int tag) {
        head(LONG, tag);
        bigEndian(v, 8);
    }

    public void write(boolean v, int tag) {
        head(BOOL, tag);
        buf.write(v ? 1 : 0);
    }

    // a null string goes out as an empty one
    public void write(String v, int tag) {
        byte[] bytes;
        try {
            bytes = (v == null ? "" : v).getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        head(STRING, tag);
        bigEndian(bytes.length, 4);
        buf.write(bytes, 0, bytes.length);
    }

    // a null array goes out as an empty one
    public void write(byte[] v, int tag) {
        if (v == null) {
            v = new byte[0];
        }
        head(BYTES, tag);
        bigEndian(v.length, 4);
        buf.write(v, 0, v.length);
    }

    public void write(Collection v, int tag) {
        head(LIST, tag);
        bigEndian(v.size(), 4);
        for (Object element : v) {
            write(element, 0);
        }
    }

    public void write(Map v, int tag) {
        head(MAP, tag);
        bigEndian(v.size(), 4);
        for (Object o : v.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            write(entry.getKey(), 0);
            write(entry.getValue(), 1);
        }
    }

    public void write(JceStruct v, int tag) {
        head(STRUCT, tag);
        v.writeTo(this);
        head(END, 0);
    }

    public void write(Object v, int tag) {
        if (v instanceof Byte) {
            write(((Byte) v).byteValue(), tag);
        } else if (v instanceof Short) {
            write(((Short) v).shortValue(), tag);
        } else if (v instanceof Integer) {
            write(((Integer) v).intValue(), tag);
        } else if (v instanceof Long) {
            write(((Long) v).longValue(), tag);
        } else if (v instanceof Boolean) {
            write(((Boolean) v).booleanValue(), tag);
        } else if (v instanceof String) {
            write((String) v, tag);
        } else if (v instanceof byte[]) {
            write((byte[]) v, tag);
        } else if (v instanceof Collection) {
            write((Collection) v, tag);
        } else if (v instanceof Map) {
            write((Map) v, tag);
        } else if (v instanceof JceStruct) {
            write((JceStruct) v, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + (v == null ? "null" : v.getClass().getName()) + " at tag " + tag);
        }
    }
}
