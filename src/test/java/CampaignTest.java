import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The five missions at 简单, where the scope does not sway, played in turn: a miss and the hits
 * that clear each one, the best times saved, the ending, and a slower replay.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest extends Phone {
	static final String CLEARED = "任务完成";

	@BeforeClass
	public static void start() {
		boot();
		// Settings entry; two presses of 4 step the difficulty from its default 2 down through 1
		// to 0, so missions are indexed 0 to 4.
		choose(1);
		press('4', 2);
		right();
		newMission();
	}

	/** Pages through the clear screen to the next briefing and starts that mission. */
	static void cleared(int mission) {
		assertEquals(CLEARED, GameCanvas.str_ResultMessage);
		// The first fire leaves the result onto the CLEAR screen, and further fires page it until
		// the next briefing is reached.
		press('5');
		assertEquals(GameCanvas.CLEAR, scene());
		while (scene() == GameCanvas.CLEAR)
			press('5');
		assertEquals(mission + 1, GameCanvas.n_Mission);
		next();
	}

	static void shootTarget(int x, int y, int at) {
		// Aims 10 pixels right of and below the given point, with x held at 42 or more because
		// that is the scope's lower bound: a point at x 28 puts the scope at x 42, not 38.
		aim(Math.max(42, x + 10), y + 10);
		// count is the number of targets already down, so it also indexes the one being shot.
		until(() -> GameCanvas.n_TargetX[GameCanvas.count] == at);
		fire();
	}

	/** The six targets of the first mission, hit in turn; the last three move. */
	static void shootTargets() {
		int c = GameCanvas.count;
		// Each pair is x and y, and the x doubles as the position to wait for, which times the
		// shots at the three moving targets.
		for (int[] t : new int[][] { { 28, 93 }, { 73, 84 }, { 105, 82 }, { 63, 93 }, { 60, 84 }, { 84, 82 } }) {
			shootTarget(t[0], t[1], t[0]);
			assertEquals(++c, GameCanvas.count);
		}
	}

	@Test
	public void mission1TargetsFallInTurnAndAMissLeavesThemStanding() {
		assertEquals(0, GameCanvas.n_Mission);
		// A first shot from the starting scope hits nothing, so count stays 0 and 8 bullets become
		// 7.
		fire();
		assertEquals(0, GameCanvas.count);
		assertEquals(7, GameCanvas.n_Bullet);
		shootTargets();
		// Read before clearing; the first clear must save it as the best, replacing the default in
		// n_Score.
		int time = GameCanvas.n_Time[0];
		cleared(0);
		assertEquals(time, GameCanvas.n_Score[0]);
	}

	@Test
	public void mission2AShotFortyPixelsBelowTheWalkingTargetMissesAndOneAtItsBodyClears() {
		aim(57, 122);
		until(() -> GameCanvas.n_TargetX[0] == 489);
		fire();
		// A miss with bullets left leaves no result, and the mission goes on.
		assertNull(GameCanvas.str_ResultMessage);
		assertEquals(2, GameCanvas.n_Bullet);
		aim(93, 88);
		until(() -> GameCanvas.n_TargetX[0] == 795);
		fire();
		cleared(1);
	}

	@Test
	public void mission3TheLastBulletInATyreClearsTheMissionAfterAMiss() {
		aim(84, 60);
		fire();
		assertEquals(1, GameCanvas.n_Bullet);
		assertNull(GameCanvas.str_ResultMessage);
		aim(58, 86);
		// Goes through indices 7 to 12 in turn, ticking while each one's 16-pixel span from n_EtcX
		// to n_EtcX + 15 covers x 58.
		for (int i = 7; i < 13; i++)
			while (GameCanvas.n_EtcX[i] <= 58 && 58 <= GameCanvas.n_EtcX[i] + 15)
				tick(1);
		fire();
		assertEquals(0, GameCanvas.n_Bullet);
		cleared(2);
	}

	@Test
	public void mission4TheCupIsHitOnlyWithinItsOutline() {
		aim(50, 110);
		// Fires only once bl_Target[0] is set; the shot at y 110 misses and the one 5 pixels lower
		// clears.
		until(() -> GameCanvas.bl_Target[0]);
		fire();
		assertNull(GameCanvas.str_ResultMessage);
		aim(50, 115);
		fire();
		cleared(3);
	}

	@Test
	public void mission5AllSixGuardsDownClearsItThenTheEndingListsTheTimes() {
		fire();
		// Mission 5 starts with one bullet more than mission 1, so the opening miss leaves 8.
		assertEquals(8, GameCanvas.n_Bullet);
		assertEquals(0, GameCanvas.count);
		// guard, scope x and y, and the guard's x and facing where the shot is sure to hit it
		for (int[] s : new int[][] { { 2, 42, 84, 32, 1 }, { 0, 61, 52, 53, 1 }, { 1, 92, 52, 88, 0 },
				{ 3, 73, 84, 67, 0 }, { 4, 60, 118, 58, 0 }, { 5, 122, 118, 122, 0 } }) {
			aim(s[1], s[2]);
			// s is a fresh variable on each pass, so the lambda can capture it.
			until(() -> GameCanvas.n_TargetX[s[0]] == s[3] && GameCanvas.n_TargetAnim[s[0]] / 3 == s[4]);
			int c = GameCanvas.count;
			fire();
			assertEquals(c + 1, GameCanvas.count);
		}
		assertEquals(CLEARED, GameCanvas.str_ResultMessage);
		press('5', 2);
		assertEquals(GameCanvas.ENDING, scene());
		// Waits for count to reach 5 before the times are copied and fire leaves the ending.
		until(() -> GameCanvas.count == 5);
		int[] times = new int[5];
		System.arraycopy(GameCanvas.n_Time, 0, times, 0, 5);
		press('5');
		assertEquals(GameCanvas.TITLE, scene());
		for (int i = 0; i < 5; i++) {
			// Every time is above 0 and equals the saved best, since each mission was cleared
			// once.
			assertTrue(times[i] > 0);
			assertEquals(times[i], GameCanvas.n_Score[i]);
		}
	}

	@Test
	public void replayASlowerClearKeepsTheBestTime() {
		int best = GameCanvas.n_Score[0];
		newMission();
		// Lets the clock run past the saved best, so this clear is slower and must not replace it.
		until(() -> GameCanvas.n_Time[0] > best);
		shootTargets();
		cleared(0);
		quit();
		assertEquals(best, GameCanvas.n_Score[0]);
	}
}
