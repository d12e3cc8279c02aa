/*
 * Test base that every game test shares: launch and boot start the MIDlet and reach the title
 * menu, and every later step waits with until, which polls idle, so keys go to the canvas and
 * fields are read only between ticks. tick counts changes of GameCanvas.l_Mill, and press holds
 * one key down across one tick; choose, newMission, next, quit, aim and fire build player moves
 * from these. game is static and set once by enter, so each test class boots once and later tests
 * begin from the state that earlier ones leave.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Plays the game as a player does: the MIDlet started in MicroEmulator's headless device, keys
 * pressed and released on its canvas, and the game's own loop doing the work at 10 ticks a second.
 */
public class Phone {
	/**
	 * Null until enter runs; idle treats that as no game loop.
	 */
	static GameCanvas game;

	static Displayable current() {
		// Null until the swat MIDlet exists.
		return swat.midlet == null ? null : Display.getDisplay(swat.midlet).getCurrent();
	}

	static void launch() {
		// The system class loader makes the MIDlet's classes the ones the tests see, so
		// GameCanvas's static fields can be read directly.
		Headless.main(new String[] { "--appclassloader", "system", "swat" });
		until(() -> current() != null);
	}

	/** Launches the MIDlet and goes on to the title menu. */
	static void boot() {
		launch();
		enter();
	}

	/** Waits for the title image and presses a key on it. */
	static void enter() {
		MainCanvas m = (MainCanvas) current();
		until(() -> m.screenState == swat.SCREEN_TITLE);
		// Key code -5 on the title image opens GameCanvas, which enter then waits for.
		m.keyPressed(-5);
		until(() -> current() instanceof GameCanvas);
		game = (GameCanvas) current();
		// One full tick, so the title scene is set up before callers read it.
		tick(1);
	}

	/** Waits until done holds between two ticks of the game loop, or while no game loop runs. */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		// done is only trusted while the game thread is idle, and a wait longer than 60 s fails
		// the test.
		while (!idle() || !done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			sleep(2);
		}
	}

	/**
	 * Whether the game thread is back in the idle loop of GameCanvas.run, yielding, with the next
	 * tick at least 30 ms away; also true while no game loop runs.
	 */
	static boolean idle() {
		if (game == null || game.bl_break)
			return true;
		long m = GameCanvas.l_Mill;
		StackTraceElement[] s = GameCanvas.thread.getStackTrace();
		int i = 0;
		// Skips the Thread frames on top, such as sleep or yield, to find the frame that called
		// them.
		while (i < s.length && s[i].getClassName().equals("java.lang.Thread"))
			i++;
		// l_Mill is read before and after the stack sample, so a tick that starts meanwhile makes
		// this false. With ticks 100 ms apart, a tick that began under 70 ms ago leaves at least
		// 30 ms before the next.
		return i > 0 && i < s.length && s[i].getClassName().equals("GameCanvas") && s[i].getMethodName().equals("run")
				&& System.currentTimeMillis() - m < 70 && GameCanvas.l_Mill == m;
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for n ticks of the game loop to begin, and each to finish its work. */
	static void tick(int n) {
		for (; n > 0; n--) {
			long m = GameCanvas.l_Mill;
			// A changed l_Mill means a tick began; the idle check inside until means it has
			// finished.
			until(() -> GameCanvas.l_Mill != m);
		}
	}

	/** Presses a key between ticks and releases it after the next tick, n times. */
	static void press(int key, int n) {
		for (; n > 0; n--) {
			// Waits for idle only, so the key goes down between ticks.
			until(() -> true);
			game.keyPressed(key);
			// The game sees the key down for exactly one tick.
			tick(1);
			game.keyReleased(key);
		}
	}

	static void press(int key) {
		press(key, 1);
	}

	/** The left soft key, which acts on the third tick after it goes down. */
	static void left() {
		until(() -> true);
		game.keyPressed(GameCanvas.KEY_SOFTKEY1);
		// Returns once the game has acted on the key and cleared the flag.
		until(() -> !GameCanvas.softkeyLeftPressed);
	}

	static void right() {
		until(() -> true);
		game.keyPressed(GameCanvas.KEY_SOFTKEY2);
		until(() -> !GameCanvas.softkeyRightPressed);
	}

	static int scene() {
		return GameCanvas.n_GameScene;
	}

	/** Moves the title menu's cursor down to an entry (0 new game to 4 exit) and fires on it. */
	static void choose(int entry) {
		// The cursor wraps over 5 entries, so 5 presses reach any entry; if none does, the assert
		// fails.
		for (int i = 0; i < 5 && GameCanvas.count != entry; i++)
			press('8');
		assertEquals(entry, GameCanvas.count);
		// A title entry acts only on the third fire.
		press('5', 3);
	}

	/** From the title menu: a new game, its briefing paged through and the mission started. */
	static void newMission() {
		choose(0);
		next();
	}

	/** Pages through the briefing and starts the mission. */
	static void next() {
		while (scene() == GameCanvas.EXPLAIN)
			press('5');
		// The briefing is over, and one more fire starts the mission.
		press('5');
	}

	/** Leaves a mission through the in-mission menu's last entry, back to the title. */
	static void quit() {
		left();
		// From the menu's first entry, 2 wraps the cursor to the last one.
		press('2');
		press('5');
	}

	/** Moves the scope to (x, y): a direction held for the long way, tapped for the last pixels. */
	static void aim(int x, int y) {
		while (GameCanvas.n_ScopeX != x || GameCanvas.n_ScopeY != y) {
			// The scope stays within 42 to 124 on both axes, and it cannot be moved once a result
			// shows.
			assertTrue(GameCanvas.str_ResultMessage == null && 42 <= Math.min(x, y) && Math.max(x, y) <= 124);
			boolean across = GameCanvas.n_ScopeX != x;
			int to = across ? x : y;
			int key = across ? (x > GameCanvas.n_ScopeX ? '6' : '4') : (y > GameCanvas.n_ScopeY ? '8' : '2');
			game.keyPressed(key);
			tick(1);
			// The first held tick moves 1 pixel and each later one 6; releasing within 6 never
			// overshoots. From x 84 to 93: 85, then 91, release, then taps to 92 and 93.
			while (Math.abs(to - (across ? GameCanvas.n_ScopeX : GameCanvas.n_ScopeY)) >= 6)
				tick(1);
			game.keyReleased(key);
		}
	}

	/** Fires once the last shot's 5 ticks are over. */
	static void fire() {
		// bl_Shoot stays set through the last shot's ticks, and fire is ignored meanwhile.
		until(() -> !GameCanvas.bl_Shoot);
		press('5');
	}
}
