/*
 * AWT event carrying a URL string, delivered to a URLEventHandler.
 */
package com.bellelor.swing.osx;

import java.awt.AWTEvent;
import java.util.logging.Logger;

public class URLEvent extends AWTEvent {
    /**
     * Same value as FileEvent.FILE_EVENT_ID, one above AWT's reserved range.
     */
    public static final int FILE_EVENT_ID = AWTEvent.RESERVED_ID_MAX + 1;

    private final static Logger logger = Logger.getLogger(URLEvent.class.getName());

    private String url;

    /**
     * @param source
     * @param url
     */
    public URLEvent(Object source, String url) {
        super(source, FILE_EVENT_ID);
        setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
