/*
 * Stand-in for the Mac OS X host: Apple's MRJ toolkit (com.apple.mrj), which only
 * Apple's Java for Mac OS X has. Only the members that com.bellelor.swing.osx calls,
 * and chooseAbout() and chooseQuit(), the host's part: what MRJ does when the user
 * picks About or Quit in the application menu.
 */
package com.apple.mrj;

public class MRJApplicationUtils {
    private static MRJAboutHandler aboutHandler;
    private static MRJQuitHandler quitHandler;

    public static boolean isMRJToolkitAvailable() {
        return true;
    }

    public static void registerAboutHandler(MRJAboutHandler handler) {
        aboutHandler = handler;
    }

    public static void registerQuitHandler(MRJQuitHandler handler) {
        quitHandler = handler;
    }

    public static void chooseAbout() {
        if (aboutHandler != null) {
            aboutHandler.handleAbout();
        }
    }

    /**
     * @throws IllegalStateException when the quit handler keeps the application from quitting
     */
    public static void chooseQuit() {
        if (quitHandler != null) {
            quitHandler.handleQuit();
        }
    }
}
