package com.bellelor.swing.osx.jni;

import com.bellelor.swing.osx.URLEvent;
import com.bellelor.swing.osx.URLEventHandler;

import javax.swing.SwingUtilities;

/** GURLHandler installs a native event handler for incoming URLs. It further dispatches 
 * the retrieved URL to an instance of {@link URLEventHandler} with a {@link URLEvent}.
 */
public class GURLHandler {
	
	static {
		// If the GURL library cannot be loaded, loading this class fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("GURL");
	}
	
    private boolean registered = false;
        
    private static GURLHandler handler = null;
    public static GURLHandler getInstance() {
        if (handler == null)
            handler = new GURLHandler();
        return handler;
    }
    
    private GURLHandler() {
        // Only a native result of 0 counts as installed; otherwise unregister never calls
        // RemoveEventHandler.
        registered = InstallEventHandler() == 0;
    }
    
    public void unregister() {
        if (registered) {
            RemoveEventHandler();
            registered = false;
        }
    }
    
    private URLEventHandler urlEventHandler;
    // Called from native code with the received URL
    private void callback(final String url) {
    	// Read the field once so the null check and the call see the same handler; a URL arriving
    	// with no handler set is dropped.
    	final URLEventHandler eventHandler = urlEventHandler;
    	if(eventHandler==null)
    		return;
       	if (SwingUtilities.isEventDispatchThread()) {
            final URLEvent event = new URLEvent(this, url);
           	eventHandler.openURL(event);
        } else {
            // re-dispatch on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The re-posted call reads the handler again on the event dispatch thread,
                    // picking up any change made meanwhile.
                    callback(url);
                }
            });
        }
    }
    
    /**
     * JNI binds these by package, class and method name, so renaming needs matching native
     * symbols.
     */
    private final synchronized native int InstallEventHandler();
    private final synchronized native int RemoveEventHandler();
    
    // Installs and removes the handler, printing its state.
    public static void main(String[] args) {
        final GURLHandler handler = GURLHandler.getInstance();
        System.out.println("handler=" + handler + " registered = " + handler.registered);
        if (handler != null) {
            handler.unregister();
            System.out.println("unregistered handler=" + handler + " registered = " + handler.registered);
        }
    }

	/**
	 * @return the urlEventHandler
	 */
	public URLEventHandler getUrlEventHandler() {
		return urlEventHandler;
	}

	/**
	 * @param urlEventHandler the urlEventHandler to set
	 */
	public void setUrlEventHandler(URLEventHandler urlEventHandler) {
		this.urlEventHandler = urlEventHandler;
	}
    
}
