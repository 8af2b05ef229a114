/*
 * Common contract for the platform handlers: getters and setters for the about, quit, preferences,
 * file and URL callbacks, plus the action command strings sent to listeners.
 */
package com.bellelor.swing.osx;

import java.awt.event.ActionListener;

public interface ApplicationEventHandler {
	void setAboutListener(ActionListener aboutListener);
	ActionListener getAboutListener();
	void setQuitListener(ActionListener quitListener);
	ActionListener getQuitListener();
	void setPreferencesListener(ActionListener preferencesListener);
	ActionListener getPreferencesListener();
	void setFileOpener(FileEventHandler fileOpener);
	FileEventHandler getFileOpener();
	void setURLOpener(URLEventHandler urlOpener);
	URLEventHandler getURLOpener();
	String ACTION_COMMAND_ABOUT = "about";
	String ACTION_COMMAND_QUIT = "quit";
	
}
