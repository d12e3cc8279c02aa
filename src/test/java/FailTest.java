/*
 * Fails the first mission, index 10 at the default difficulty, on one booted game, by its time
 * limit and by its bullets. The FAILED screen's left softkey spends a credit and goes back to the
 * briefing, and the right one leads to the title.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Failing the first mission at the default difficulty (较难): its time limit, its bullets and the credits. */
public class FailTest extends Phone {
	@BeforeClass
	public static void start() {
		boot();
	}

	/** Fires at the empty sky until the mission is failed. */
	static void spendBullets() {
		aim(84, 50);
		while (GameCanvas.str_ResultMessage == null)
			fire();
		assertEquals("任务失败", GameCanvas.str_ResultMessage);
		assertEquals(0, GameCanvas.n_Bullet);
		press('5');
		assertEquals(GameCanvas.FAILED, scene());
	}

	@Test
	public void theTimeLimitFailsTheMissionAndNoGivesGameOverThenTheTitle() {
		newMission();
		// The limit is 130: at 129 no result shows, and the failure comes with n_Time[10] at
		// exactly 130.
		until(() -> GameCanvas.n_Time[10] >= 129);
		assertNull(GameCanvas.str_ResultMessage);
		until(() -> GameCanvas.str_ResultMessage != null);
		assertEquals(130, GameCanvas.n_Time[10]);
		assertEquals("任务失败", GameCanvas.str_ResultMessage);
		press('5');
		assertEquals(GameCanvas.FAILED, scene());
		assertEquals(2, GameCanvas.n_Credit);
		right();
		// Right moves the FAILED cursor to entry 1; the screen still stands 8 ticks later and is
		// the title by the 10th.
		assertEquals(1, GameCanvas.count);
		tick(8);
		assertEquals(GameCanvas.FAILED, scene());
		tick(2);
		assertEquals(GameCanvas.TITLE, scene());
	}

	@Test
	public void yesSpendsACreditOnTheBriefingAndWithNoneLeftTheGameIsOver() {
		newMission();
		// Each left spends a credit, 2 → 1 → 0, and refills the bullets to 7.
		for (int credits = 1; credits >= 0; credits--) {
			spendBullets();
			left();
			assertEquals(GameCanvas.EXPLAIN, scene());
			assertEquals(credits, GameCanvas.n_Credit);
			assertEquals(7, GameCanvas.n_Bullet);
			next();
		}
		spendBullets();
		// With no credits left, the cursor is on entry 1 after a tick, and left keeps the FAILED
		// screen until the game returns to the title by itself.
		tick(1);
		assertEquals(1, GameCanvas.count);
		left();
		assertEquals(GameCanvas.FAILED, scene());
		until(() -> scene() == GameCanvas.TITLE);
	}
}
