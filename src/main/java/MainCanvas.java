/*
 * Full-screen canvas for the logo, splash and title screens. The constructor loads all three
 * images and a looping MIDI player, then starts a 50 ms timer that runs CanMainTask, and that task
 * changes screenState. paint centres the image for the current state on a filled background; a
 * state with no case draws nothing. keyPressed only records the loading state, and the task acts
 * on it at its next tick.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas {
	public byte screenState;

	public Image imgLogo;
	public Image img_Background;// title screen

	public short canHeight;
	public short canWidth;

	public boolean isKeyEnabled = false;

	public swat midlet;

	public CanMainTask canMainTask;

	public Timer canMainTimer;

	public Image imgSplash;

	public static Player player;

	public MainCanvas(swat p, boolean isLogo) throws Exception {
		midlet = p;
		if (isLogo == true) {
			screenState = swat.SCREEN_LOGO;

		} else {
			screenState = swat.SCREEN_TITLE;
		}

		imgLogo = Image.createImage("/monternet.png");

		imgSplash = Image.createImage("/cp.png");

		img_Background = Image.createImage("/title.png");

		loadSounds();

		canHeight = (short) super.getHeight();
		canWidth = (short) super.getWidth();

		canMainTimer = new Timer();
		canMainTask = new CanMainTask(this);
		// The first run comes after 50 ms and then every 50 ms, which matches the fixed +50 step
		// in CanMainTask.run.
		canMainTimer.schedule(canMainTask, 50, 50);

		if (screenState == swat.SCREEN_TITLE) {
			isKeyEnabled = true;
		}
		repaint();
		serviceRepaints();

	}

	/**
	 * Cuts cell (n, m) out of a grid of width-by-height cells that begins after a wBorder/hBorder
	 * margin. For example, with width = height = 16, n = 2, m = 1 and no border, the sheet is
	 * drawn at (-32, -16), so source pixel (32, 16) lands at (0, 0). The mutable buffer is then
	 * copied into an immutable Image.
	 */
	public Image getImageIcon(Image sourceImage, int n, int m, int width, int height, int wBorder, int hBorder) {
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		g.drawImage(sourceImage, -wBorder - n * width, -hBorder - m * height, Graphics.LEFT | Graphics.TOP);
		return Image.createImage(img);
	}

	public void paint(Graphics g) {
		switch (screenState) {
		case swat.SCREEN_LOGO:

			g.setColor(255, 255, 255);
			g.fillRect(0, 0, canWidth, canHeight);
			// Shifting the leftover space right by one halves it, which centres the image; a
			// 176-wide canvas and a 120-wide image give x = 28.
			g.drawImage(imgLogo, (canWidth - imgLogo.getWidth()) >> 1, (canHeight - imgLogo.getHeight()) >> 1,
					Graphics.TOP | Graphics.LEFT);

			break;

		case swat.SCREEN_SPLASH:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, canWidth, canHeight);
			g.drawImage(imgSplash, (canWidth - imgSplash.getWidth()) >> 1, (canHeight - imgSplash.getHeight()) >> 1,
					Graphics.TOP | Graphics.LEFT);

			break;

		case swat.SCREEN_TITLE:
			g.setColor(0);
			g.fillRect(0, 0, canWidth, canHeight);
			g.drawImage(img_Background, (canWidth - img_Background.getWidth()) >> 1,
					(canHeight - img_Background.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

			break;

		}

	}

	public void keyPressed(int keyCode) {
		if (isKeyEnabled) {
			// There is no repaint here; CanMainTask picks up the new state on its next tick.
			screenState = swat.SCREEN_LOADING;
		}
	}

	public void loadSounds() {
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream("/effect.mid");
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.prefetch();
			// A loop count of -1 repeats indefinitely, but the player is only prefetched here, not
			// started.
			player.setLoopCount(-1);
			in.close();
			System.gc();

		} catch (Exception ex) {
			ex.printStackTrace();

			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}

	}
}
