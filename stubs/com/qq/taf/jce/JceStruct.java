/*
 * Stand-in for the JCE codec's message base class: outside code that no registry serves, written
 * from its callers (the OPT messages and the WUP code), not from the maker's library.
 */
package com.qq.taf.jce;

public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }
}
