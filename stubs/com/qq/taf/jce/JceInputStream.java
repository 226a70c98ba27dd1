/*
 * Stand-in for the JCE codec's reader: outside code that no registry serves, written from its
 * callers, not from the maker's library. It reads what JceOutputStream writes (format described
 * there). A field is looked up by its tag among the fields of the struct being read, so fields
 * may be read in any order and unknown ones are skipped. An absent field gives the default passed
 * in for numbers and booleans and null otherwise, or throws when it is required.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.*;

public class JceInputStream {

    private final byte[] data;
    private int pos;
    // first field of the struct being read
    private int frame;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    // moves pos to the field with this tag in the current struct
    private boolean find(int tag, boolean isRequire) {
        for (int p = frame; p < data.length && data[p] != END; p = skip(p)) {
            if ((data[p + 1] & 0xff) == tag) {
                pos = p;
                return true;
            }
        }
        if (isRequire) {
            throw new IllegalStateException("required field " + tag + " is missing");
        }
        return false;
    }

    private long number(int p, int bytes) {
        long v = data[p];
        for (int i = 1; i < bytes; i++) {
            v = (v << 8) | (data[p + i] & 0xff);
        }
        return v;
    }

    // position after the field that starts at p
    private int skip(int p) {
        int type = data[p];
        p += 2;
        switch (type) {
            case BYTE:
            case BOOL:
                return p + 1;
            case SHORT:
                return p + 2;
            case INT:
                return p + 4;
            case LONG:
                return p + 8;
            case STRING:
            case BYTES:
                return p + 4 + (int) number(p, 4);
            case LIST:
            case MAP: {
                int count = (int) number(p, 4) * (type == MAP ? 2 : 1);
                p += 4;
                for (int i = 0; i < count; i++) {
                    p = skip(p);
                }
                return p;
            }
            case STRUCT:
                while (data[p] != END) {
                    p = skip(p);
                }
                return p + 2;
            default:
                throw new IllegalStateException("bad field type " + type + " at " + (p - 2));
        }
    }

    // reads the field at pos; a list, map or struct is built after the sample
    private Object next(Object sample) {
        int type = data[pos];
        int p = pos + 2;
        pos = skip(pos);
        switch (type) {
            case BYTE:
                return (byte) number(p, 1);
            case SHORT:
                return (short) number(p, 2);
            case INT:
                return (int) number(p, 4);
            case LONG:
                return number(p, 8);
            case BOOL:
                return data[p] != 0;
            case STRING:
                try {
                    return new String(data, p + 4, (int) number(p, 4), encoding);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e);
                }
            case BYTES:
                return Arrays.copyOfRange(data, p + 4, p + 4 + (int) number(p, 4));
            case LIST: {
                int count = (int) number(p, 4);
                Object element = sample instanceof List && !((List) sample).isEmpty() ? ((List) sample).get(0) : null;
                ArrayList list = new ArrayList(count);
                pos = p + 4;
                for (int i = 0; i < count; i++) {
                    list.add(next(element));
                }
                return list;
            }
            case MAP: {
                int count = (int) number(p, 4);
                Object key = null;
                Object value = null;
                if (sample instanceof Map && !((Map) sample).isEmpty()) {
                    Map.Entry entry = (Map.Entry) ((Map) sample).entrySet().iterator().next();
                    key = entry.getKey();
                    value = entry.getValue();
                }
                HashMap map = new HashMap();
                pos = p + 4;
                for (int i = 0; i < count; i++) {
                    Object k = next(key);
                    map.put(k, next(value));
                }
                return map;
            }
            default: {
                JceStruct struct;
                try {
                    struct = (JceStruct) sample.getClass().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot build the struct at " + (p - 2), e);
                }
                int after = pos;
                int outer = frame;
                frame = p;
                struct.readFrom(this);
                frame = outer;
                pos = after;
                return struct;
            }
        }
    }

    public byte read(byte d, int tag, boolean isRequire) {
        return find(tag, isRequire) ? ((Number) next(null)).byteValue() : d;
    }

    public short read(short d, int tag, boolean isRequire) {
        return find(tag, isRequire) ? ((Number) next(null)).shortValue() : d;
    }

    public int read(int d, int tag, boolean isRequire) {
        return find(tag, isRequire) ? ((Number) next(null)).intValue() : d;
    }

    public long read(long d, int tag, boolean isRequire) {
        return find(tag, isRequire) ? ((Number) next(null)).longValue() : d;
    }

    public boolean read(boolean d, int tag, boolean isRequire) {
        return find(tag, isRequire) ? ((Boolean) next(null)).booleanValue() : d;
    }

    public String readString(int tag, boolean isRequire) {
        return find(tag, isRequire) ? (String) next(null) : null;
    }

    public byte[] read(byte[] sample, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (byte[]) next(null) : null;
    }

    public JceStruct read(JceStruct sample, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (JceStruct) next(sample) : null;
    }

    // lists come back as ArrayList and maps as HashMap, their elements typed after the sample's
    public Object read(Object sample, int tag, boolean isRequire) {
        return find(tag, isRequire) ? next(sample) : null;
    }
}
