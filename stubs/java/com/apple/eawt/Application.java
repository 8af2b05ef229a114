/*
 * Stand-in for the Mac OS X host: Apple's com.apple.eawt, which only Apple's Java
 * for Mac OS X has. Only the members that com.bellelor.swing.osx calls. There is
 * no application menu here: the host's part (tests, the example) calls the
 * ApplicationListener itself.
 */
package com.apple.eawt;

public class Application {
    /**
     * This keeps nothing, unlike eAWT, which registers the listener.
     */
    public void addApplicationListener(ApplicationListener listener) {
    }

    public void setEnabledAboutMenu(boolean enabled) {
    }

    public void setEnabledPreferencesMenu(boolean enabled) {
    }
}
