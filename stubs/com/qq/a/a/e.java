/*
 * Stand-in for the WUP packet (outside code that no registry serves), written from its callers,
 * not from the maker's library: a servant name, a function name and the named values of c,
 * encoded with the JCE stand-in (servant tag 0, function tag 1, values tag 2, types tag 3).
 * Members as the callers name them: b(String) sets the servant, c(String) the function,
 * a_4() gives the servant, d() the function, a() encodes the packet and a(byte[]) decodes one.
 */
package com.qq.a.a;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;

public class e extends c {

    private String servantName = "";
    private String funcName = "";

    public void b(String servantName) {
        this.servantName = servantName;
    }

    public void c(String funcName) {
        this.funcName = funcName;
    }

    public String a_4() {
        return servantName;
    }

    public String d() {
        return funcName;
    }

    public byte[] a() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        os.write(servantName, 0);
        os.write(funcName, 1);
        os.write(values, 2);
        os.write(types, 3);
        return os.toByteArray();
    }

    public void a(byte[] data) {
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding(encoding);
        servantName = is.readString(0, true);
        funcName = is.readString(1, true);
        values = (HashMap<String, byte[]>) is.read(new HashMap(), 2, true);
        types = (HashMap<String, String>) is.read(new HashMap(), 3, true);
    }
}
