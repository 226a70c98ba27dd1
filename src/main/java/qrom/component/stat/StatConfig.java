/*
 * Default stat settings: debug mode, auto save and auto send off, XML at -1.
 */
package qrom.component.stat;

public class StatConfig {
    public boolean DEBUG_MODE = false;
    public boolean ENABLE_AUTO_SAVE = false;
    public boolean ENABLE_AUTO_SEND = false;
    public int XML = -1;
}
