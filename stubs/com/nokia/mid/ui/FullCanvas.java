/*
 * Stand-in for the phone's own Nokia UI class, which no registry serves: a plain Canvas that
 * turns on full screen mode, so that the emulator hands the soft keys to keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this stub defines no KEY_SOFTKEY constants and does not throw
 * IllegalStateException on addCommand.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
