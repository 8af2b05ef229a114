/*
 * Sets os.name to a non-Mac name when the class initializes, then checks that isOSX is false and
 * that each of the five setters returns false, even when given null.
 */
package com.bellelor.swing.osx;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class OSXSupportOtherOSTest {
    static {
        System.setProperty("os.name", "Windows 10");
    }

    @Test
    public void handlersAreNotSupportedOnAnotherOS() {
        assertFalse(OSXSupport.isOSX());
        assertFalse(OSXSupport.setAboutHandler(null));
        assertFalse(OSXSupport.setQuitHandler(null));
        assertFalse(OSXSupport.setPreferencesHandler(null));
        assertFalse(OSXSupport.setFileOpener(null));
        assertFalse(OSXSupport.setURLOpener(null));
    }
}
