/*
 * Callback for URLEvents; both platform handlers forward URLs to one.
 */
package com.bellelor.swing.osx;

import java.util.EventListener;

public interface URLEventHandler extends EventListener {
	void openURL(URLEvent urlEvent);
}
