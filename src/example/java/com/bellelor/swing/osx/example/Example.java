/*
 * Registers printing handlers through OSXSupport, then drives the ApplicationListener that
 * OSXSupport returns by calling its methods directly, the way the host would. The boolean from the
 * About registration decides whether anything else runs. The whole sequence runs inside one
 * invokeAndWait, so main returns only after the last event has been played.
 */
package com.bellelor.swing.osx.example;

import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.bellelor.swing.osx.FileEvent;
import com.bellelor.swing.osx.FileEventHandler;
import com.bellelor.swing.osx.OSXSupport;
import com.bellelor.swing.osx.URLEvent;
import com.bellelor.swing.osx.URLEventHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import carbon.AppleEvents;

/**
 * A Swing program that sets its handlers through OSXSupport, then plays the host:
 * on the event dispatch thread, as Mac OS X would, the user picks About and Preferences,
 * the Finder opens each file named on the command line (another program each URL),
 * the Dock re-opens the application and the user picks Quit.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        System.out.println("isOSX = " + OSXSupport.isOSX());
        // This single result gates everything: when it is false, main returns before the other
        // handlers are set and before any event is played.
        if (!OSXSupport.setAboutHandler(printer("About"))) {
            System.out.println("the handlers are not supported");
            return;
        }
        OSXSupport.setPreferencesHandler(printer("Preferences"));
        OSXSupport.setQuitHandler(printer("Quit"));
        OSXSupport.setFileOpener(new FileEventHandler() {
            public void openFile(FileEvent fileEvent) {
                System.out.println("open file: " + fileEvent.getFileName());
            }
        });
        OSXSupport.setURLOpener(new URLEventHandler() {
            public void openURL(URLEvent urlEvent) {
                System.out.println("open URL: " + urlEvent.getUrl());
            }
        });
        final ApplicationListener host = (ApplicationListener) OSXSupport.getApplicationEventHandler();
        // The caller blocks until the runnable finishes, and an exception thrown by a handler
        // reaches main wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ApplicationEvent event = new ApplicationEvent(host);
                host.handleAbout(event);
                printHandled("about", event);
                // Each call gets a fresh event, so the handled flag that is printed reflects that
                // call alone and not one before it.
                event = new ApplicationEvent(host);
                host.handlePreferences(event);
                printHandled("preferences", event);
                for (String arg : args) {
                    // Arguments that contain "://" are treated as URLs and sent as a native GetURL
                    // event, with its OSErr printed; any other argument, such as "notes.txt",
                    // becomes an open-file event carrying that name.
                    if (arg.contains("://")) {
                        System.out.println("GetURL " + arg + " OSErr = " + AppleEvents.sendGetURL(arg));
                    } else {
                        event = new ApplicationEvent(host, arg);
                        host.handleOpenFile(event);
                        printHandled("open file " + arg, event);
                    }
                }
                event = new ApplicationEvent(host);
                host.handleReOpenApplication(event);
                printHandled("re-open application", event);
                event = new ApplicationEvent(host);
                host.handleQuit(event);
                printHandled("quit", event);
            }
        });
    }

    /**
     * Builds a listener that prints the given name before the action command, so the output shows
     * which registration fired, e.g. "Quit listener: " followed by the command.
     */
    private static ActionListener printer(final String name) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(name + " listener: " + e.getActionCommand());
            }
        };
    }

    private static void printHandled(String what, ApplicationEvent event) {
        System.out.println(what + " handled = " + event.isHandled());
    }
}
