/*
 * Adapts the older MRJ toolkit's about and quit callbacks to the ApplicationEventHandler
 * interface. Construction fails with InstantiationException when the toolkit is missing. Otherwise
 * it registers an inner MRJHandler for about and quit and tries to register itself with
 * GURLHandler for URL events. MRJHandler turns each callback into an ActionEvent and runs the
 * stored listener through invokeAction, which moves the call onto the event dispatch thread and
 * waits for it. Preferences listeners are not kept.
 */
package com.bellelor.swing.osx;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;
import com.bellelor.swing.osx.jni.GURLHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class MRJApplicationEventHandler
        implements ApplicationEventHandler, URLEventHandler, Serializable {
    private static Logger LOG = Logger.getLogger(MRJApplicationEventHandler.class.getName());

    /**
     * transient, so these listeners are left out of serialization, unlike fileHandler and
     * urlOpener below.
     */
    private transient ActionListener aboutListener = null;
    private transient ActionListener quitListener = null;
    private FileEventHandler fileHandler;
    private URLEventHandler urlOpener;

    /**
     * @throws InstantiationException if the MRJ toolkit is not available
     */
    protected MRJApplicationEventHandler()
            throws InstantiationException {
        super();
        if (MRJApplicationUtils.isMRJToolkitAvailable()) {
            LOG.fine("MRJToolkitAvailable");
            // One MRJHandler serves both the about and quit callbacks. It reads the listeners from
            // this object on every call, so listeners set after construction take effect.
            MRJHandler handler = new MRJHandler();
            MRJApplicationUtils.registerAboutHandler(handler);
            MRJApplicationUtils.registerQuitHandler(handler);
            try {
                // A failed URL registration is logged but does not stop construction.
                GURLHandler.getInstance().setUrlEventHandler(this);
            } catch (Throwable th) {
                LOG.log(Level.WARNING, "Cannot register URLEventHandler", th);
            }
        } else {
            // OSXSupport's reflective factory catches this exception and returns null.
            throw new InstantiationException("MRJToolkit Not Available");
        }
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#getAboutListener()
     */
    public ActionListener getAboutListener() {
        return aboutListener;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setAboutListener(java.awt.event.ActionListener)
     */
    public void setAboutListener(final ActionListener aboutListener) {
        this.aboutListener = aboutListener;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#getQuitListener()
     */
    public ActionListener getQuitListener() {
        return quitListener;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setQuitListener(java.awt.event.ActionListener)
     */
    public void setQuitListener(ActionListener quitListener) {
        this.quitListener = quitListener;
    }

    /**
     * Runs the action on the event dispatch thread and waits for it.
     * @return true if the action was invoked
     */
    protected boolean invokeAction(final ActionListener action, final ActionEvent event) {
        // A null listener returns false without touching the EDT. MRJHandler.handleQuit depends on
        // this false.
        if ((action == null) || (event == null)) {
            return false;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            action.actionPerformed(event);
            return true;
        } else {
            try {
                // The runnable calls invokeAction again on the EDT, where it takes the direct
                // branch. That inner boolean is dropped, and true is returned once the wait ends
                // normally.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        invokeAction(action, event);
                    }
                });
                return true;
            } catch (InterruptedException ie) {
                LOG.log(Level.FINE, event.getActionCommand() + " interrupted", ie);
                return false;
            } catch (InvocationTargetException ite) {
                LOG.log(Level.WARNING, "Cannot invoke " + action + " for " + event.getActionCommand(), ite);
                return false;
            }
        }
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setFileOpener(com.bellelor.swing.osx.FileEventHandler)
     */
    public void setFileOpener(FileEventHandler fileHandler) {
        this.fileHandler = fileHandler;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#getFileOpener()
     */
    public FileEventHandler getFileOpener() {
        return fileHandler;
    }

    // URLEventHandler
    public void setURLOpener(URLEventHandler urlOpener) {
        LOG.fine("setURLOpener(" + urlOpener + ")");
        this.urlOpener = urlOpener;
    }

    public URLEventHandler getURLOpener() {
        return urlOpener;
    }

    public void openURL(URLEvent urlEvent) {
        LOG.fine("openUrl(" + urlEvent.getUrl() + ")");
        // Copied to a local so that a concurrent setURLOpener(null) cannot slip in between the
        // check and the call.
        URLEventHandler eventHandler = urlOpener;
        if (eventHandler != null) {
            eventHandler.openURL(urlEvent);
        }
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setPreferencesListener(java.awt.event.ActionListener)
     */
    public void setPreferencesListener(ActionListener preferencesListener) {
    }

    /**
     * MRJ keeps no preferences listener: the setter ignores its argument, and this getter always
     * returns null.
     */
    public ActionListener getPreferencesListener() {
        return null;
    }

    /**
     * ActionEvents built here use the MRJHandler instance as their source, not the enclosing
     * handler.
     */
    public class MRJHandler implements MRJQuitHandler, MRJAboutHandler {

        /**
         * @see com.apple.mrj.MRJQuitHandler#handleQuit()
         */
        public void handleQuit() {
            if (invokeAction(getQuitListener(), new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ApplicationEventHandler.ACTION_COMMAND_QUIT))) {
                // Thrown only when a quit listener existed and ran without error. With no
                // listener, an interrupt or a listener exception, the method returns normally.
                throw new IllegalStateException("Quit");
            }
        }

        /**
         * @see com.apple.mrj.MRJAboutHandler#handleAbout()
         */
        public void handleAbout() {
            // The result is ignored, so a missing about listener simply does nothing.
            invokeAction(getAboutListener(), new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ApplicationEventHandler.ACTION_COMMAND_ABOUT));

        }

    }
}
