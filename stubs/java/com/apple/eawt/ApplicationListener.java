/*
 * Stand-in for the Mac OS X host: Apple's com.apple.eawt, which only Apple's Java
 * for Mac OS X has. Only the members that com.bellelor.swing.osx calls.
 */
package com.apple.eawt;

import java.util.EventListener;

/**
 * What the host calls when the user picks an item of the application menu,
 * or the Finder or the Dock open a file or the application.
 */
public interface ApplicationListener extends EventListener {
    void handleAbout(ApplicationEvent event);
    void handleOpenApplication(ApplicationEvent event);
    void handleOpenFile(ApplicationEvent event);
    void handlePreferences(ApplicationEvent event);
    void handleQuit(ApplicationEvent event);
    void handleReOpenApplication(ApplicationEvent event);
}
