/*
 * Callback that receives FileEvents for files the application should open.
 */
package com.bellelor.swing.osx;

import java.util.EventListener;

public interface FileEventHandler extends EventListener {
	void openFile(FileEvent fileEvent);
}
