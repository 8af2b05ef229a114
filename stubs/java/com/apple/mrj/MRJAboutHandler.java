/*
 * Stand-in for the Mac OS X host: Apple's MRJ toolkit (com.apple.mrj), which only
 * Apple's Java for Mac OS X has. Only the members that com.bellelor.swing.osx calls.
 */
package com.apple.mrj;

public interface MRJAboutHandler {
    void handleAbout();
}
