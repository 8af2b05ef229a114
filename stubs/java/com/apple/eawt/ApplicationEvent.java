/*
 * Stand-in for the Mac OS X host: Apple's com.apple.eawt, which only Apple's Java
 * for Mac OS X has. Only the members that com.bellelor.swing.osx calls, and the
 * constructors with which the host makes its events.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
    private final String filename;
    private boolean handled = false;

    public ApplicationEvent(Object source) {
        this(source, null);
    }

    /**
     * @param filename the file the Finder or the Dock opens
     */
    public ApplicationEvent(Object source, String filename) {
        super(source);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
