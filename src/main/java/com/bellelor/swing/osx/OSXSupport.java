package com.bellelor.swing.osx;

import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static entry point that lazily creates one shared ApplicationEventHandler. The set methods
 * return false instead of throwing where it cannot be created.
 */
public class OSXSupport {
    private static ApplicationEventHandler applicationEventHandler = null;
    private static Logger LOG = Logger.getLogger(ApplicationEventHandler.class.getName());
    private static String OS_NAME_PREFIX = "mac os x";
    private static boolean unavailable = false;

    static {
        String osName = System.getProperty("os.name");
        // Case-insensitive prefix match on os.name, so "Mac OS X" matches. A missing property
        // counts as unavailable.
        unavailable = (osName == null) || !OS_NAME_PREFIX.regionMatches(true, 0, osName, 0, OS_NAME_PREFIX.length());
        LOG.fine("os.name=" + osName + " unavailable=" + unavailable);
    }

    /**
     * @return true if ApplicationEventHandler is supported
     */
    public static boolean isApplicationEventHandlerAvailable() {
        // Any failure, Errors included, reports false rather than propagating.
        try {
            return !unavailable && (getApplicationEventHandler() != null);
        } catch (Throwable th) {
            LOG.log(Level.FINE, "ApplicationEventHandler not available", th);
            return false;
        }
    }

    /**
     * @return true if the handlers set by setAboutHandler, setPreferencesHandler etc will be the OSX ones
     */
    public static boolean isOSX() {
        return isApplicationEventHandlerAvailable();
    }

    /**
     * setAboutListener of the ApplicationEventHandler
     * @param aboutListener
     * @return true if supported, false otherwise
     */
    public static boolean setAboutHandler(ActionListener aboutListener) {
        // Only ClassNotFoundException becomes false. Any other failure propagates to the caller.
        // The same applies to the set methods below.
        try {
            getApplicationEventHandler().setAboutListener(aboutListener);
            return true;
        } catch (ClassNotFoundException cnfe) {
            LOG.log(Level.FINE, "setAboutHandler not supported", cnfe);
            return false;
        }
    }

    /**
     * setQuitListener of the ApplicationEventHandler
     * @param quitListener
     * @return true if supported, false otherwise
     */
    public static boolean setQuitHandler(ActionListener quitListener) {
        try {
            getApplicationEventHandler().setQuitListener(quitListener);
            return true;
        } catch (ClassNotFoundException cnfe) {
            LOG.log(Level.FINE, "setQuitHandler not supported", cnfe);
            return false;
        }
    }

    /**
     * setPreferencesListener of the ApplicationEventHandler
     * @param preferencesListener
     * @return true if supported, false otherwise
     */
    public static boolean setPreferencesHandler(ActionListener preferencesListener) {
        try {
            getApplicationEventHandler().setPreferencesListener(preferencesListener);
            return true;
        } catch (ClassNotFoundException cnfe) {
            LOG.log(Level.FINE, "setPreferencesListener not supported", cnfe);
            return false;
        }
    }

    /**
     * setFileOpener of the ApplicationEventHandler
     * @param fileOpenListener
     * @return true if supported, false otherwise
     */
    public static boolean setFileOpener(FileEventHandler fileOpenListener) {
        try {
            getApplicationEventHandler().setFileOpener(fileOpenListener);
            return true;
        } catch (ClassNotFoundException cnfe) {
            LOG.log(Level.FINE, "setFileOpener not supported", cnfe);
            return false;
        }
    }

    /**
     * setURLOpener of the ApplicationEventHandler
     * @param handler
     * @return true if supported, false otherwise
     */
    public static boolean setURLOpener(URLEventHandler handler) {
        try {
            getApplicationEventHandler().setURLOpener(handler);
            return true;
        } catch (ClassNotFoundException cnfe) {
            LOG.log(Level.FINE, "setURLOpener not supported", cnfe);
            return false;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one handler.
     */
    public synchronized static ApplicationEventHandler getApplicationEventHandler()
            throws ClassNotFoundException {
        if (applicationEventHandler == null) {
            if (unavailable) {
                throw new ClassNotFoundException((System.getProperty("os.name", "Your OS")) + " does not have OSX java 1.4 support");
            }
            // stays true if creation fails, so later calls fail fast
            unavailable = true;
            applicationEventHandler = createApplicationEventHandler();
            // Cleared only when creation returned without throwing.
            unavailable = false;
        }
        LOG.finer("applicationEventHandler=" + applicationEventHandler);
        return applicationEventHandler;
    }

    /**
     * Classes are loaded by name, so Apple classes that are missing at runtime surface here as a
     * LinkageError instead of when this class loads. Any Exception, a failed cast included, also
     * yields null.
     */
    protected static ApplicationEventHandler createApplicationEventHandler(String classname) {
        try {
            return (ApplicationEventHandler) Class.forName(classname).newInstance();
        } catch (LinkageError le) {
            LOG.log(Level.FINE, "create ApplicationEventHandler " + classname, le);
            return null;
        } catch (Exception e) {
            LOG.log(Level.FINE, "create ApplicationEventHandler " + classname, e);
            return null;
        }
    }

    /**
     * @return the first ApplicationEventHandler that can be created
     */
    public static ApplicationEventHandler createApplicationEventHandler()
            throws ClassNotFoundException {
        // First try to create a MacOSX ApplicationEventHandler
        ApplicationEventHandler returns =
                createApplicationEventHandler("com.bellelor.swing.osx.AppListener");

        // The eawt listener is tried first. The MRJ handler is used only when that cannot be
        // created.
        if (returns == null) {
            // Then try to create an MRJ ApplicationEventHandler
            returns =
                    createApplicationEventHandler("com.bellelor.swing.osx.MRJApplicationEventHandler");
            if (returns == null) {
                throw new ClassNotFoundException("OSX java support cannot be created");
            }
        }
        return returns;
    }

    /**
     * Not constructed
     */
    protected OSXSupport() {
        super();
    }
}
