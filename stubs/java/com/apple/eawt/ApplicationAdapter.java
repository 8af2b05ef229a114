/*
 * Stand-in for the Mac OS X host: Apple's com.apple.eawt, which only Apple's Java
 * for Mac OS X has. Only the members that com.bellelor.swing.osx calls.
 */
package com.apple.eawt;

/**
 * The host's default handling: each event is left as it came, unhandled.
 */
public class ApplicationAdapter implements ApplicationListener {
    public void handleAbout(ApplicationEvent event) {
    }

    public void handleOpenApplication(ApplicationEvent event) {
    }

    public void handleOpenFile(ApplicationEvent event) {
    }

    public void handlePreferences(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }

    public void handleReOpenApplication(ApplicationEvent event) {
    }
}
