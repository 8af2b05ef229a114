/*
 * Bridges macOS application-menu and Finder events from the eawt Application to Swing listeners
 * and handlers that the program sets later. The constructor first tries to register itself with
 * GURLHandler for URL events, then creates an Application and adds itself as that Application's
 * listener. Quit, about, preferences and open-file events run on the event dispatch thread: when
 * one arrives on another thread, the method calls itself again through SwingUtilities. With no
 * listener set, each of these events falls back to ApplicationAdapter behaviour. URL events go to
 * the stored URL opener.
 */
package com.bellelor.swing.osx;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.bellelor.swing.osx.jni.GURLHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class AppListener extends ApplicationAdapter
        implements ApplicationEventHandler, URLEventHandler {
    private static final Logger LOG = Logger.getLogger(AppListener.class.getName());
    private Application application;
    /**
     * Holds GURLHandler's shared instance after construction, and stays null if getInstance
     * throws.
     */
    private GURLHandler gurlHandler = null;
    /**
     * Target of openURL. While it is null, incoming URLs are only logged.
     */
    private URLEventHandler urlOpener;

    /**
     * Protected constructor, so instances come from OSXSupport's reflective factory. If this class
     * cannot be loaded or built, that factory tries MRJApplicationEventHandler instead.
     */
    protected AppListener() {
        try {
            if (gurlHandler == null) {
                gurlHandler = GURLHandler.getInstance();
                LOG.fine("registered URLEventHandler");
            }
            gurlHandler.setUrlEventHandler(this);
        } catch (Throwable th) {
            // Any Throwable is caught so that the Application listener below is still registered.
            // The stack trace is logged only when FINE is enabled; otherwise a bare warning is
            // logged.
            if (LOG.isLoggable(Level.FINE)) {
                LOG.log(Level.FINE, "Cannot register URLEventHandler", th);
            } else {
                LOG.log(Level.WARNING, "Cannot register URLEventHandler");
            }
        }
        // Created after URL registration. setAboutListener and setPreferencesListener use it to
        // toggle menu items, so they need the constructor to have finished.
        application = new Application();
        application.addApplicationListener(this);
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
        // urlEvent must not be null, because the log message reads its URL before any check.
        LOG.fine("openUrl(" + urlEvent.getUrl() + ")");
        // Copied to a local so that a concurrent setURLOpener(null) between the check and the call
        // cannot cause a NullPointerException.
        URLEventHandler eventHandler = urlOpener;
        if (eventHandler != null) {
            eventHandler.openURL(urlEvent);
        }
    }

    // ApplicationAdapter
    private transient ActionListener aboutListener = null;
    private transient ActionListener quitListener = null;
    FileEventHandler fileHandler = null;
    private transient ActionListener preferencesListener = null;

    /**
     * @see com.apple.eawt.ApplicationAdapter#handleQuit(com.apple.eawt.ApplicationEvent)
     */
    public void handleQuit(final ApplicationEvent applicationEvent) {
        if (quitListener != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                // About and open-file events are marked handled after their listener runs. The
                // quit event, by contrast, is marked unhandled before the quit listener is called.
                applicationEvent.setHandled(false);
                ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        ApplicationEventHandler.ACTION_COMMAND_QUIT);
                quitListener.actionPerformed(actionEvent);
            } else {
                try {
                    // invokeAndWait blocks this thread until the EDT has run handleQuit again and
                    // taken the branch above. So the event's handled flag is settled before this
                    // method returns.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            handleQuit(applicationEvent);
                        }
                    });
                } catch (InterruptedException ie) {
                    // An interrupted wait and an exception thrown by the quit listener both end in
                    // handleQuitError, which hands the event to the default quit handling.
                    handleQuitError(applicationEvent, ie);
                } catch (InvocationTargetException ite) {
                    handleQuitError(applicationEvent, ite);
                }
            }
        } else {
            super.handleQuit(applicationEvent);
        }
    }

    /**
     * Logs the error and falls back to the default quit handling.
     */
    public void handleQuitError(ApplicationEvent applicationEvent, Throwable th) {
        LOG.log(Level.SEVERE, "handleQuitError", th);
        super.handleQuit(applicationEvent);
    }

    /**
     * @see com.apple.eawt.ApplicationAdapter#handleAbout(com.apple.eawt.ApplicationEvent)
     */
    public void handleAbout(final ApplicationEvent applicationEvent) {
        if (aboutListener != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        ApplicationEventHandler.ACTION_COMMAND_ABOUT);
                aboutListener.actionPerformed(actionEvent);
                applicationEvent.setHandled(true);
            } else {
                // invokeLater returns at once. This call therefore returns before the about
                // listener runs and before setHandled(true) is reached.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        handleAbout(applicationEvent);
                    }
                });
            }
        } else {
            super.handleAbout(applicationEvent);
        }
    }

    @Override
    public void handleOpenFile(final ApplicationEvent applicationEvent) {
        LOG.fine("handleOpenFile(" + applicationEvent.getFilename() + ")");
        if (fileHandler == null) {
            super.handleOpenFile(applicationEvent);
        } else {
            if (SwingUtilities.isEventDispatchThread()) {
                // The file name is passed through unchanged, and the FileEvent's source is this
                // AppListener.
                FileEvent fileEvent = new FileEvent(this, applicationEvent.getFilename());
                fileHandler.openFile(fileEvent);
                applicationEvent.setHandled(true);
            } else {
                // Like handleAbout, this returns before the file handler runs or the event is
                // marked handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        handleOpenFile(applicationEvent);
                    }
                });
            }
        }
    }

    public void handleOpenApplication(final ApplicationEvent applicationEvent) {
        LOG.fine("handleOpenApplication(" + applicationEvent.getFilename() + ")");
        // Marked handled without calling the superclass or any listener.
        applicationEvent.setHandled(true);
    }

    public void handleReOpenApplication(final ApplicationEvent applicationEvent) {
        LOG.fine("handleReOpenApplication(" + applicationEvent.getFilename() + ")");
        // Runs the default behaviour first, then marks the event handled regardless of what the
        // superclass did.
        super.handleReOpenApplication(applicationEvent);
        applicationEvent.setHandled(true);
    }

    /**
     * @see com.apple.eawt.ApplicationAdapter#handlePreferences(com.apple.eawt.ApplicationEvent)
     */
    public void handlePreferences(final ApplicationEvent applicationEvent) {
        if (preferencesListener != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        ApplicationEventHandler.ACTION_COMMAND_ABOUT);
                preferencesListener.actionPerformed(actionEvent);
                applicationEvent.setHandled(true);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        handlePreferences(applicationEvent);
                    }
                });
            }
        } else {
            super.handleAbout(applicationEvent);
        }
    }

    public void setAboutListener(ActionListener aboutListener) {
        this.aboutListener = aboutListener;
        // The About menu item is enabled only while a listener is set; passing null disables it.
        application.setEnabledAboutMenu(aboutListener != null);
    }

    public ActionListener getAboutListener() {
        return aboutListener;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setQuitListener(java.awt.event.ActionListener)
     */
    public void setQuitListener(ActionListener quitListener) {
        // No menu state changes here. A null listener makes handleQuit use the default quit
        // handling.
        this.quitListener = quitListener;
    }

    public ActionListener getQuitListener() {
        return quitListener;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setFileOpener(com.bellelor.swing.osx.FileEventHandler)
     */
    public void setFileOpener(FileEventHandler fileHandler) {
        // A null handler makes handleOpenFile fall back to the superclass.
        this.fileHandler = fileHandler;
    }

    public FileEventHandler getFileOpener() {
        return fileHandler;
    }

    /**
     * @see com.bellelor.swing.osx.ApplicationEventHandler#setPreferencesListener(java.awt.event.ActionListener)
     */
    public void setPreferencesListener(ActionListener preferencesListener) {
        this.preferencesListener = preferencesListener;
        // The Preferences menu item is enabled only while a listener is set; passing null disables
        // it.
        application.setEnabledPreferencesMenu(preferencesListener != null);
    }

    public ActionListener getPreferencesListener() {
        return preferencesListener;
    }

}
