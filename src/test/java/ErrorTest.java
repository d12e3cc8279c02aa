/*
 * Hides the monternet.png resource by renaming it on the class path and launches the MIDlet,
 * expecting an error Alert that stays until dismissed; the finally block restores the file even
 * when launch throws.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import org.junit.Test;

public class ErrorTest {
	@Test
	public void aCanvasThatCannotBeBuiltShowsTheErrorInAnAlert() {
		File logo = new File(getClass().getResource("/monternet.png").getFile());
		File hidden = new File(logo.getPath() + ".hidden");
		assertTrue(logo.renameTo(hidden));
		try {
			Phone.launch();
		} finally {
			hidden.renameTo(logo);
		}
		Alert a = (Alert) Phone.current();
		assertTrue(a.getString().endsWith("\nError initialising."));
		assertEquals(AlertType.ERROR, a.getType());
		assertEquals(Alert.FOREVER, a.getTimeout());
	}
}
