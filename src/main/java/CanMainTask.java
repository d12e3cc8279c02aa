/*
 * Drives the startup screens of MainCanvas from a timer. Because frameCount counts from the task's
 * creation, the logo gives way to the splash at 1000 ms and the splash to the title at 2000 ms.
 * Once a key press sets the loading state, the next tick stops the timer, frees the title image
 * and calls startGame on the MIDlet.
 */
import java.util.TimerTask;

public class CanMainTask extends TimerTask {
	public MainCanvas mainCanvas;
	public int frameCount;

	public CanMainTask(MainCanvas p) {
		mainCanvas = p;
		frameCount = 0;
	}

	// runs every 50 ms; frameCount holds the elapsed time in ms
	public void run() {
		frameCount += 50;

		switch (mainCanvas.screenState) {
		case swat.SCREEN_LOGO:
			if (frameCount >= 1000) {
				mainCanvas.imgLogo = null;
				mainCanvas.screenState = swat.SCREEN_SPLASH;
				// Keys stay off during the splash, so a press cannot jump straight to loading.
				mainCanvas.isKeyEnabled = false;
				mainCanvas.repaint();
				mainCanvas.serviceRepaints();
			}
			break;

		case swat.SCREEN_SPLASH:
			if (frameCount >= 2000) {
				mainCanvas.imgLogo = null;
				mainCanvas.imgSplash = null;
				mainCanvas.screenState = swat.SCREEN_TITLE;
				mainCanvas.isKeyEnabled = true;
				mainCanvas.repaint();
				mainCanvas.serviceRepaints();
			}
			break;

		case swat.SCREEN_LOADING:
			// Cancelling first stops any further ticks once the game canvas takes over.
			mainCanvas.canMainTimer.cancel();
			mainCanvas.img_Background = null;
			mainCanvas.canMainTask = null;
			mainCanvas.canMainTimer = null;
			System.gc();
			mainCanvas.midlet.startGame();
			break;
		}
	}

}
