/*
 * Launches the MIDlet and presses key -5 on each startup screen. The logo ends only after
 * canMainTask.frameCount reaches 1000 and the splash after 2000. Only on the title does the key
 * open GameCanvas in its TITLE scene.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoThenSplashThenTitleEachInFullAndOnlyThenAKeyOpensTheMenu() {
		Phone.launch();
		MainCanvas m = (MainCanvas) Phone.current();
		CanMainTask t = m.canMainTask;
		assertEquals(swat.SCREEN_LOGO, m.screenState);
		m.keyPressed(-5);
		Phone.until(() -> m.screenState != swat.SCREEN_LOGO);
		assertEquals(swat.SCREEN_SPLASH, m.screenState);
		assertTrue(t.frameCount >= 1000);
		m.keyPressed(-5);
		Phone.until(() -> m.screenState != swat.SCREEN_SPLASH);
		assertEquals(swat.SCREEN_TITLE, m.screenState);
		assertTrue(t.frameCount >= 2000);
		assertSame(m, Phone.current());
		m.keyPressed(-5);
		Phone.until(() -> Phone.current() instanceof GameCanvas);
		assertEquals(GameCanvas.TITLE, GameCanvas.n_GameScene);
	}
}
