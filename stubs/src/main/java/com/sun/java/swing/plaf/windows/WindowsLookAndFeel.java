// Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only the JDKs for
// Windows contain. FileRequester tests the current look and feel with instanceof against it; on
// other systems this class is never the current look and feel (it is not supported there).
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {

    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "Stand-in for the Windows look and feel (not available on this system)";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
