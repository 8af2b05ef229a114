/*
 * Runs each job inside an OnHost instance that is loaded by its own URLClassLoader, so OSXSupport
 * and the classes it touches are defined again in a loader that cannot see com.apple.eawt. The
 * three MRJ jobs share one loader, and therefore share whatever static state OSXSupport and the
 * MRJ classes keep in it. The unsupported job gets a separate loader that also hides
 * com.apple.mrj. Failures inside a job are unwrapped so that JUnit reports the job's own
 * assertion.
 */
package com.bellelor.swing.osx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apple.mrj.MRJApplicationUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import carbon.AppleEvents;

/**
 * The MRJ path: each job runs in a host that lacks eAWT, whose classes are loaded
 * afresh without com.apple.eawt, so that OSXSupport falls back on MRJ.
 */
public class MRJApplicationEventHandlerTest {
    static {
        // Set in the static initializer, so it is in place before any job makes a loader define
        // OSXSupport.
        System.setProperty("os.name", "Mac OS X");
    }

    // one host for the MRJ jobs: only one class loader may load libGURL
    private static final ClassLoader MRJ_HOST = hostWithout("com.apple.eawt.");

    /**
     * @return a class loader that loads this project's classes itself and finds none in hiddenPackage
     */
    private static ClassLoader hostWithout(final String hiddenPackage) {
        // These are the code-source locations, that is the directories or jars, holding the main
        // classes and the test classes, so this loader's findClass can define them itself.
        URL[] classes = {
                OSXSupport.class.getProtectionDomain().getCodeSource().getLocation(),
                OnHost.class.getProtectionDomain().getCodeSource().getLocation() };
        return new URLClassLoader(classes, OnHost.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Rejecting the name before the parent is asked means neither this loader nor its
                // parent can supply a class from the hidden package.
                if (name.startsWith(hiddenPackage)) {
                    throw new ClassNotFoundException(name);
                }
                // The loader tries its own findClass before the parent, which reverses the usual
                // parent-first order. Without this, the parent's copy of OSXSupport, which already
                // sees eAWT, would be returned instead.
                synchronized (getClassLoadingLock(name)) {
                    // Reuses a class this loader has already defined, because defining the same
                    // name twice in one loader throws a LinkageError.
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null) {
                        try {
                            loaded = findClass(name);
                        } catch (ClassNotFoundException notProjectClass) {
                            // Names that are not in the two locations, such as JUnit and JDK
                            // classes, fall back to the default parent-first lookup.
                            return super.loadClass(name, resolve);
                        }
                    }
                    return loaded;
                }
            }
        };
    }

    private static void runOnHost(ClassLoader host, String job) throws Throwable {
        // OnHost is loaded through the host loader so that its references resolve there. The
        // result is a different class from the OnHost visible here, so it is used only through
        // reflection and never cast.
        Object onHost = host.loadClass(OnHost.class.getName()).newInstance();
        try {
            onHost.getClass().getMethod(job).invoke(onHost);
        } catch (InvocationTargetException ite) {
            // Throws the job's own AssertionError or exception instead of the reflective wrapper.
            throw ite.getCause();
        }
    }

    @Test
    public void aboutCallsTheAboutListener() throws Throwable {
        runOnHost(MRJ_HOST, "about");
    }

    @Test
    public void quitCallsTheQuitListenerAndKeepsRunning() throws Throwable {
        runOnHost(MRJ_HOST, "quit");
    }

    @Test
    public void urlReachesTheURLOpener() throws Throwable {
        runOnHost(MRJ_HOST, "openURL");
    }

    @Test
    public void withoutEawtAndMRJNothingIsSupported() throws Throwable {
        // A fresh loader that hides every com.apple. class, so neither eAWT nor MRJ can be loaded.
        runOnHost(hostWithout("com.apple."), "unsupported");
    }

    /**
     * The jobs, as a program and the host run them.
     */
    public static class OnHost {
        /**
         * Calling poll on an empty queue returns null at once, so a listener that never ran shows
         * up as null.
         */
        private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        private final ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                received.add(e.getActionCommand());
            }
        };

        public void about() throws Exception {
            assertTrue(OSXSupport.setAboutHandler(listener));
            assertTrue(OSXSupport.getApplicationEventHandler() instanceof MRJApplicationEventHandler);
            MRJApplicationUtils.chooseAbout();
            assertEquals(ApplicationEventHandler.ACTION_COMMAND_ABOUT, received.poll());
        }

        public void quit() throws Exception {
            assertTrue(OSXSupport.setQuitHandler(listener));
            try {
                // With the listener set, chooseQuit must throw IllegalStateException, which is how
                // MRJ is kept running. If it returns normally instead, fail ends the job.
                MRJApplicationUtils.chooseQuit();
                fail("MRJ is not told to stay");
            } catch (IllegalStateException stay) {
                assertEquals(ApplicationEventHandler.ACTION_COMMAND_QUIT, received.poll());
            }
            // Once the quit handler is cleared, chooseQuit must return normally; any exception it
            // throws fails the job.
            OSXSupport.setQuitHandler(null);
            MRJApplicationUtils.chooseQuit();
        }

        public void openURL() throws Exception {
            assertTrue(OSXSupport.setURLOpener(new URLEventHandler() {
                public void openURL(URLEvent urlEvent) {
                    received.add(urlEvent.getUrl());
                }
            }));
            // 0 means a GetURL handler was installed in this process and accepted the event.
            assertEquals(0, AppleEvents.sendGetURL("bellelor://open/mrj"));
            // Lets everything already posted to the event dispatch thread run, so a URL delivered
            // there is in the queue before the poll.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertEquals("bellelor://open/mrj", received.poll());
        }

        public void unsupported() {
            assertFalse(OSXSupport.isOSX());
            assertFalse(OSXSupport.setAboutHandler(listener));
            assertNull(received.poll());
        }
    }
}
