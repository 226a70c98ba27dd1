package com.tencent.qfilemanager.util2;

/**
 * IniLine is anything that can be stored in an ini section. Its toString()
 * gives the text of the line.
 */

interface IniLine {
    // by definition lines which implement this imterface
    // will have a toString() member function for us
    // so that's all there is to this interface.
}
