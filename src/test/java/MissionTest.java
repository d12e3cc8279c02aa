/*
 * Tests mission 1 at the default difficulty on one booted game; each test starts a mission from
 * the title and leaves it with quit, so the next test starts there too. n_Time[10] is the clock of
 * mission index 10, and it shows when play runs or stands still.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** The first mission at the default difficulty (较难): its briefing, the scope, shots, the menu and pause. */
public class MissionTest extends Phone {
	@BeforeClass
	public static void start() {
		boot();
	}

	@Test
	public void briefingPagesWithFireOrTheLeftSoftkeyThenTheMissionStartsOnFire() {
		choose(0);
		assertEquals(GameCanvas.EXPLAIN, scene());
		assertEquals(10, GameCanvas.n_Mission);
		assertEquals(0, GameCanvas.count);
		press('5');
		// Fire turns the briefing page from 0 to 1.
		assertEquals(1, GameCanvas.count);
		left();
		assertEquals(GameCanvas.MISSION, scene());
		assertEquals(0, GameCanvas.n_MissionCase);
		// In case 0 the clock stands at 0 through three ticks, and only fire moves the mission to
		// case 1.
		tick(3);
		assertEquals(0, GameCanvas.n_Time[10]);
		press('5');
		assertEquals(1, GameCanvas.n_MissionCase);
		quit();
	}

	@Test
	public void scopeMovesAPixelATapSixAHeldTickWithinItsBoundsAndSwaysWhenStill() {
		newMission();
		press('4');
		// A tap moves 1 pixel: 84 → 83, then three taps of 6 reach 86.
		assertEquals(83, GameCanvas.n_ScopeX);
		press('6', 3);
		assertEquals(86, GameCanvas.n_ScopeX);
		game.keyPressed(-1);
		tick(3);
		// Held, the first tick moves 1 and each later tick 6: 84 - 1 - 6 - 6 = 71 after three
		// ticks. Five more ticks would reach 41, so the bound holds it at 42.
		assertEquals(84 - 1 - 6 - 6, GameCanvas.n_ScopeY);
		tick(5);
		game.keyReleased(-1);
		assertEquals(42, GameCanvas.n_ScopeY);
		game.keyPressed('6');
		tick(8);
		game.keyReleased('6');
		// From 86, eight held ticks would reach 86 + 1 + 6 × 7 = 129, so the bound holds it at
		// 124.
		assertEquals(124, GameCanvas.n_ScopeX);
		boolean swayed = false;
		// At this difficulty the sway starts within 20 ticks of the scope standing still.
		for (int i = 0; i < 20 && !swayed; i++) {
			tick(1);
			swayed = GameCanvas.n_ScopeSwingX != 0 || GameCanvas.n_ScopeSwingY != 0;
		}
		assertTrue(swayed);
		quit();
	}

	@Test
	public void aShotSpendsABulletAndShowsAMissForFiveTicksUnlessADirectionIsHeld() {
		newMission();
		game.keyPressed('4');
		// Fire while a direction is held does not shoot: the 7 bullets and the empty miss text
		// stay.
		press('5');
		game.keyReleased('4');
		assertEquals(7, GameCanvas.n_Bullet);
		assertNull(GameCanvas.str_MissMessage);
		tick(1);
		press('5');
		assertEquals(6, GameCanvas.n_Bullet);
		assertEquals("未击中!", GameCanvas.str_MissMessage);
		// A second fire during the shot's ticks spends nothing.
		press('5');
		assertEquals(6, GameCanvas.n_Bullet);
		tick(2);
		assertEquals("未击中!", GameCanvas.str_MissMessage);
		tick(1);
		// The miss text is gone three ticks after that second press.
		assertNull(GameCanvas.str_MissMessage);
		fire();
		assertEquals(5, GameCanvas.n_Bullet);
		quit();
	}

	@Test
	public void menuContinuesShowsHelpAndBackTogglesSoundAndReturnsToTheTitle() {
		newMission();
		left();
		assertEquals(GameCanvas.MENU, scene());
		press('8');
		press('5');
		assertEquals(GameCanvas.HELP, scene());
		right();
		assertEquals(GameCanvas.MENU, scene());
		assertEquals(1, game.iCount);
		press('8');
		press('5');
		assertFalse(GameCanvas.MusicOn);
		press('5');
		assertTrue(GameCanvas.MusicOn);
		press('2', 2);
		press('5');
		assertEquals(GameCanvas.MISSION, scene());
		int t = GameCanvas.n_Time[10];
		tick(2);
		// Continue from the menu lets the clock run again.
		assertTrue(GameCanvas.n_Time[10] > t);
		quit();
		assertEquals(GameCanvas.TITLE, scene());
	}

	@Test
	public void pauseStandsStillUntilTheRightSoftkeyAlsoWhenTheCanvasIsHidden() {
		newMission();
		right();
		tick(1);
		int t = GameCanvas.n_Time[10], x = GameCanvas.n_ScopeX;
		// While paused, the clock stands and taps do not move the scope.
		press('4', 3);
		assertEquals(t, GameCanvas.n_Time[10]);
		assertEquals(x, GameCanvas.n_ScopeX);
		right();
		tick(2);
		assertTrue(GameCanvas.n_Time[10] > t);
		// Showing another screen hides the canvas; back on it, the game stays paused until right.
		Display.getDisplay(swat.midlet).setCurrent(new Form("call"));
		tick(2);
		Display.getDisplay(swat.midlet).setCurrent(game);
		t = GameCanvas.n_Time[10];
		tick(3);
		assertEquals(t, GameCanvas.n_Time[10]);
		right();
		tick(2);
		assertTrue(GameCanvas.n_Time[10] > t);
		quit();
	}
}
