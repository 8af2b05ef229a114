/*
 * Each test registers a listener or opener, calls one method of the host listener, then checks the
 * recorded string and the event's handled flag. Each entry is tagged with whether it ran on the
 * event dispatch thread. Where delivery happens later on that thread, flushEventQueue runs before
 * polling, because poll does not wait.
 */
package com.bellelor.swing.osx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.bellelor.swing.osx.jni.GURLHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import carbon.AppleEvents;

/**
 * The eAWT path: the tests play the host, Mac OS X, calling the ApplicationListener
 * that OSXSupport made from the test's thread, not the event dispatch thread.
 */
public class OSXSupportTest {
    static {
        System.setProperty("os.name", "Mac OS X");
    }

    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private final ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            receive(e.getActionCommand());
        }
    };
    private ApplicationListener host;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test; detectsMacOSX expects this object to be an AppListener.
        host = (ApplicationListener) OSXSupport.getApplicationEventHandler();
    }

    /**
     * Keeps what a handler got, and whether on the event dispatch thread.
     */
    private void receive(String what) {
        // Tags each entry with its thread; for example, a file name delivered on the event
        // dispatch thread is recorded as "notes.txt on EDT".
        received.add(what + (SwingUtilities.isEventDispatchThread() ? " on EDT" : " off EDT"));
    }

    /**
     * Waits until the event dispatch thread has run what was passed to it before.
     */
    private static void flushEventQueue() throws Exception {
        // The event dispatch thread runs posted tasks in order, so this empty task finishes only
        // after every task posted before it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void detectsMacOSX() {
        assertTrue(OSXSupport.isOSX());
        assertTrue(host instanceof AppListener);
    }

    @Test
    public void aboutCallsTheListenerOnTheEventDispatchThread() throws Exception {
        assertTrue(OSXSupport.setAboutHandler(listener));
        ApplicationEvent event = new ApplicationEvent(host);
        host.handleAbout(event);
        flushEventQueue();
        assertEquals(ApplicationEventHandler.ACTION_COMMAND_ABOUT + " on EDT", received.poll());
        assertTrue(event.isHandled());
    }

    @Test
    public void quitIsLeftToTheListenerOrTheDefault() throws Exception {
        assertTrue(OSXSupport.setQuitHandler(listener));
        ApplicationEvent event = new ApplicationEvent(host);
        // Set to true first, so a false result afterwards shows that handleQuit cleared the flag
        // and did not just leave the default.
        event.setHandled(true);
        host.handleQuit(event);
        // There is no flush here, yet the entry must already read "on EDT", so handleQuit returns
        // only after the listener has run on the event dispatch thread.
        assertEquals(ApplicationEventHandler.ACTION_COMMAND_QUIT + " on EDT", received.poll());
        assertFalse(event.isHandled());

        // After the handler is cleared, a quit must not reach the old listener; the flush plus a
        // null poll checks this.
        OSXSupport.setQuitHandler(null);
        host.handleQuit(new ApplicationEvent(host));
        flushEventQueue();
        assertNull(received.poll());
    }

    @Test
    public void preferencesCallsTheListener() throws Exception {
        assertTrue(OSXSupport.setPreferencesHandler(listener));
        ApplicationEvent event = new ApplicationEvent(host);
        host.handlePreferences(event);
        flushEventQueue();
        // Only checks that something arrived; the preferences command itself is not pinned.
        assertNotNull(received.poll());
        assertTrue(event.isHandled());
    }

    @Test
    public void openFileReachesTheFileOpenerOnTheEventDispatchThread() throws Exception {
        assertTrue(OSXSupport.setFileOpener(new FileEventHandler() {
            public void openFile(FileEvent fileEvent) {
                receive(fileEvent.getFileName());
            }
        }));
        // The name given to the event's constructor is the one the opener must report through
        // getFileName.
        ApplicationEvent event = new ApplicationEvent(host, "notes.txt");
        host.handleOpenFile(event);
        flushEventQueue();
        assertEquals("notes.txt on EDT", received.poll());
        assertTrue(event.isHandled());
    }

    /**
     * No handler is registered here, yet both events must come back marked handled.
     */
    @Test
    public void openAndReOpenApplicationAreHandled() {
        ApplicationEvent open = new ApplicationEvent(host);
        host.handleOpenApplication(open);
        assertTrue(open.isHandled());
        ApplicationEvent reOpen = new ApplicationEvent(host);
        host.handleReOpenApplication(reOpen);
        assertTrue(reOpen.isHandled());
    }

    @Test
    public void urlsReachTheURLOpenerInOrderUntilUnregistered() throws Exception {
        assertTrue(OSXSupport.setURLOpener(new URLEventHandler() {
            public void openURL(URLEvent urlEvent) {
                receive(urlEvent.getUrl());
            }
        }));
        // Two URLs are sent so that the two polls can check first-in, first-out delivery; the
        // second, which contains a space, must arrive unchanged.
        assertEquals(0, AppleEvents.sendGetURL("bellelor://open/1"));
        assertEquals(0, AppleEvents.sendGetURL("https://example.com/a b"));
        flushEventQueue();
        assertEquals("bellelor://open/1 on EDT", received.poll());
        assertEquals("https://example.com/a b on EDT", received.poll());

        // After unregistering, the native side reports that no handler is installed, and nothing
        // reaches the opener.
        GURLHandler.getInstance().unregister();
        assertEquals(-1708, AppleEvents.sendGetURL("bellelor://open/2"));
        flushEventQueue();
        assertNull(received.poll());
    }
}
