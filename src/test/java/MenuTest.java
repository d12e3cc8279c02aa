/*
 * Drives the title menu, settings, best times and help on one booted game. Each test must end on
 * the title menu, because the next one starts there. The cursor is read from GameCanvas.count on
 * the title and from game.iCount on the other screens, and softkey labels are read from the pixels
 * of img_Off.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The title menu and the screens it opens; each test starts and ends on the title menu. */
public class MenuTest extends Phone {
	@BeforeClass
	public static void start() {
		boot();
	}

	/** Whether a label is drawn over the softkey bar's flat colour between x and x + 88. */
	static boolean label(int x) {
		// A 176 × 35 strip at the bottom of the off-screen image; every pixel is compared with
		// bar[0], the top-left one, as the bar's colour. label(0) tests the left half, label(88)
		// the right.
		int[] bar = new int[176 * 35];
		GameCanvas.img_Off.getRGB(bar, 0, 176, 0, GameCanvas.height - 35, 176, 35);
		for (int i = 0; i < bar.length; i++)
			if (i % 176 >= x && i % 176 < x + 88 && bar[i] != bar[0])
				return true;
		return false;
	}

	@Test
	public void cursorWrapsAndAnEntryActsOnTheThirdFireOrTheThirdTick() {
		// Brings the cursor to entry 4; -2 then wraps it to 0 and -1 back to 4.
		for (int i = GameCanvas.count; i < 4; i++)
			press('8');
		press(-2);
		assertEquals(0, GameCanvas.count);
		press(-1);
		assertEquals(4, GameCanvas.count);
		press('2');
		// From entry 3, two presses of 8 go to 4 and wrap to 0.
		press('8', 2);
		assertEquals(0, GameCanvas.count);
		press(-2, 2);
		// The cursor is on entry 2; two fires and three ticks leave the title standing, and only
		// the third fire opens SCORE.
		press(-5, 2);
		tick(3);
		assertEquals(GameCanvas.TITLE, scene());
		press('5');
		assertEquals(GameCanvas.SCORE, scene());
		right();
		press('8');
		// Sent directly rather than through left, so that the test counts the ticks: still TITLE
		// after 2, HELP after the 3rd.
		game.keyPressed(GameCanvas.KEY_SOFTKEY1);
		tick(2);
		assertEquals(GameCanvas.TITLE, scene());
		tick(1);
		assertEquals(GameCanvas.HELP, scene());
		right();
		assertEquals(GameCanvas.TITLE, scene());
	}

	@Test
	public void softkeyLabelsFollowTheScreen() {
		assertTrue(label(0));
		assertFalse(label(88));
		choose(2);
		assertFalse(label(0));
		assertTrue(label(88));
		right();
		assertTrue(label(0));
		assertFalse(label(88));
	}

	@Test
	public void settingsCycleTheDifficultyBothWaysAndANewGameTakesIt() {
		choose(1);
		assertEquals(GameCanvas.LEVEL, scene());
		int[] seen = new int[6];
		for (int i = 0; i < 3; i++) {
			press('4');
			seen[i] = GameCanvas.n_Difficulty;
		}
		for (int i = 3; i < 6; i++) {
			press('6');
			seen[i] = GameCanvas.n_Difficulty;
		}
		// From the default 2, 4 steps down with wrapping (1, 0, 2) and 6 steps up (0, 1, 2).
		assertArrayEquals(new int[] { 1, 0, 2, 0, 1, 2 }, seen);
		// Two more presses of 4 take 2 to 0, so the new game starts mission 0 with 8 bullets.
		press('4', 2);
		right();
		choose(0);
		assertEquals(GameCanvas.EXPLAIN, scene());
		assertEquals(0, GameCanvas.n_Mission);
		assertEquals(8, GameCanvas.n_Bullet);
		next();
		quit();
		assertEquals(GameCanvas.TITLE, scene());
	}

	@Test
	public void bestTimesShowTheDefaultsOfEachDifficulty() {
		choose(2);
		assertEquals(GameCanvas.SCORE, scene());
		// Three rows of five, one per difficulty, indexed difficulty × 5 + mission, as mission
		// index 10 at default difficulty 2 fits.
		assertArrayEquals(new int[] { 59999, 122, 59999, 59999, 59999, 59999, 122, 59999, 59999, 59999, 130, 122,
				85, 172, 400 }, GameCanvas.n_Score);
		press('4');
		// The page index wraps within 0 to 2: one 4 gives 2, then two presses of 6 go 2 → 0 → 1.
		assertEquals(2, game.iCount);
		press('6', 2);
		assertEquals(1, game.iCount);
		right();
		assertEquals(GameCanvas.TITLE, scene());
	}

	@Test
	public void helpPagesStayWithinItsFivePages() {
		choose(3);
		assertEquals(GameCanvas.HELP, scene());
		press('2');
		// Help pages are clamped, not wrapped: 2 on page 0 stays at 0, and five presses of 8 stop
		// at 4.
		assertEquals(0, game.iCount);
		press('8', 5);
		assertEquals(4, game.iCount);
		press('2');
		assertEquals(3, game.iCount);
		right();
		assertEquals(GameCanvas.TITLE, scene());
	}
}
