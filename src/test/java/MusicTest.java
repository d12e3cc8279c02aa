/*
 * Boots the game, waits for MainCanvas's player to be STARTED, and checks that playback stops and
 * starts as the settings sound entry is switched with 6 and 4. It then exits through title entry
 * 4, waits for MIDletBridge to drop the exited MIDlet's context, and starts the MIDlet again in
 * the same emulator.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** The music, its setting in the settings screen, and the exit that saves it for the next start. */
public class MusicTest extends Phone {
	static boolean playing() {
		return MainCanvas.player.getState() == Player.STARTED;
	}

	@Test
	public void musicFollowsTheSoundSettingWhichTheExitSavesForTheNextStart() {
		boot();
		until(() -> playing());
		choose(1);
		press('8');
		press('6');
		assertFalse(GameCanvas.MusicOn);
		until(() -> !playing());
		press('4');
		until(() -> playing());
		press('6');
		until(() -> !playing());
		right();
		choose(4);
		assertEquals(GameCanvas.EXITING, scene());
		tick(3);
		swat exited = swat.midlet;
		assertNotNull(MIDletBridge.getMIDletContext(exited));
		until(() -> MIDletBridge.getMIDletContext(exited) == null);

		// A new start in the same emulator, its record stores kept, and the setting back at its default.
		GameCanvas.MusicOn = true;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		until(() -> Phone.current() instanceof MainCanvas);
		enter();
		assertFalse(GameCanvas.MusicOn);
		tick(3);
		assertFalse(playing());
	}
}
