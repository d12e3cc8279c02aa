import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoThenSplashThenTitleAndOnlyThenAKeyOpensTheMenu() {
		Phone.launch();
		long start = System.currentTimeMillis();
		MainCanvas m = (MainCanvas) Phone.current();
		assertEquals(swat.SCREEN_LOGO, m.screenState);
		m.keyPressed(-5);
		Phone.until(() -> m.screenState != swat.SCREEN_LOGO);
		assertEquals(swat.SCREEN_SPLASH, m.screenState);
		assertEquals(1000, System.currentTimeMillis() - start, 300);
		m.keyPressed(-5);
		Phone.until(() -> m.screenState != swat.SCREEN_SPLASH);
		assertEquals(swat.SCREEN_TITLE, m.screenState);
		assertEquals(2000, System.currentTimeMillis() - start, 300);
		assertSame(m, Phone.current());
		m.keyPressed(-5);
		Phone.until(() -> Phone.current() instanceof GameCanvas);
		assertEquals(GameCanvas.TITLE, GameCanvas.n_GameScene);
	}
}
