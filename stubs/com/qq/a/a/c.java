/*
 * Stand-in for the WUP packet's attribute part (outside code that no registry serves), written
 * from its callers, not from the maker's library: named values, each kept as JCE bytes together
 * with a type descriptor ("int", "long", "string", "bytes", "list<...>", "map<...,...>" or a
 * struct's class name), so that get(name) can rebuild the value without a sample.
 * Members as the callers name them: a(String) sets the string encoding, a(String, Object) puts,
 * a_3(String) gets.
 */
package com.qq.a.a;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class c {

    protected HashMap<String, byte[]> values = new HashMap<String, byte[]>();
    protected HashMap<String, String> types = new HashMap<String, String>();
    protected String encoding = "UTF-8";

    public void a(String encoding) {
        this.encoding = encoding;
    }

    public void a(String name, Object value) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        os.write(value, 0);
        values.put(name, os.toByteArray());
        types.put(name, typeOf(value));
    }

    public Object a_3(String name) {
        byte[] bytes = values.get(name);
        if (bytes == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding(encoding);
        return is.read(sampleOf(types.get(name)), 0, true);
    }

    private static String typeOf(Object v) {
        if (v instanceof Collection) {
            Collection list = (Collection) v;
            return "list<" + (list.isEmpty() ? "" : typeOf(list.iterator().next())) + ">";
        }
        if (v instanceof Map) {
            Map map = (Map) v;
            if (map.isEmpty()) {
                return "map<>";
            }
            Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
            return "map<" + typeOf(entry.getKey()) + "," + typeOf(entry.getValue()) + ">";
        }
        if (v instanceof JceStruct) {
            return v.getClass().getName();
        }
        if (v instanceof byte[]) {
            return "bytes";
        }
        return v.getClass().getSimpleName();
    }

    // a list or map holding one sample element, a new struct, or null where no sample is needed
    private static Object sampleOf(String type) {
        if (type.startsWith("list<")) {
            ArrayList list = new ArrayList();
            String element = type.substring(5, type.length() - 1);
            if (element.length() > 0) {
                list.add(sampleOf(element));
            }
            return list;
        }
        if (type.startsWith("map<")) {
            HashMap map = new HashMap();
            String entry = type.substring(4, type.length() - 1);
            int depth = 0;
            for (int i = 0; i < entry.length(); i++) {
                char ch = entry.charAt(i);
                if (ch == '<') {
                    depth++;
                } else if (ch == '>') {
                    depth--;
                } else if (ch == ',' && depth == 0) {
                    map.put(sampleOf(entry.substring(0, i)), sampleOf(entry.substring(i + 1)));
                    break;
                }
            }
            return map;
        }
        if (type.indexOf('.') > 0) {
            try {
                return Class.forName(type).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot build " + type, e);
            }
        }
        return null;
    }
}
