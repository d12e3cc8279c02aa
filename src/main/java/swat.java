/*
 * MIDlet entry point. Its constructor shows MainCanvas in logo mode and reports any construction
 * failure in an alert. The static midlet field lets alertMsg and quitApp reach the single
 * instance. startGame builds the GameCanvas only on its first call and reuses it after that.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class swat extends MIDlet {
	/**
	 * These byte codes are the values MainCanvas.screenState takes and CanMainTask switches on.
	 */
	public static final byte SCREEN_LOGO = 0;
	public static final byte SCREEN_NetEase = 1;
	public static final byte SCREEN_SPLASH = 2;
	public static final byte SCREEN_TITLE = 3;
	public static final byte SCREEN_LOADING = 4;
	public static final byte SCREEN_EXITING = 5;

	public static swat midlet = null;

	public GameCanvas canGame;

	public swat() {
		midlet = this;
		try {
			Display.getDisplay(this).setCurrent(new MainCanvas(this, true));
		} catch (Exception e) {
			alertMsg(e.toString() + "\nError initialising.");
		}
	}

	public void pauseApp() {
	}

	public void startApp() throws MIDletStateChangeException {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public static void quitApp() {
		midlet.destroyApp(true);
	}

	public static void alertMsg(String msg) {

		Alert alert = new Alert("An exception has occured", msg, null, AlertType.ERROR);
		// With FOREVER the alert stays until the user dismisses it, and it replaces whatever
		// screen was current.
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(midlet).setCurrent(alert);
	}

	public void startGame() {
		try {
			if (canGame == null)
				canGame = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(canGame);
		} catch (Exception e) {
			e.printStackTrace();
			alertMsg(e.toString() + "\nError starting game");
		}
	}
}
