/*
 * Carries the name of a file the platform asks the application to open, as an AWT event handed to
 * a FileEventHandler.
 */
package com.bellelor.swing.osx;

import java.awt.AWTEvent;
import java.util.logging.Logger;

public class FileEvent extends AWTEvent {
    /**
     * One above AWT's reserved event ids, so it does not collide with AWT's built-in event ids.
     */
    public static final int FILE_EVENT_ID = AWTEvent.RESERVED_ID_MAX + 1;

    private final static Logger logger = Logger.getLogger(FileEvent.class.getName());

    private String fileName;

    /**
     * @param source
     * @param fileName
     */
    public FileEvent(Object source, String fileName) {
        super(source, FILE_EVENT_ID);
        setFileName(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
