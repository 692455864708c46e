/*
 * Tests the shared utilities: rewriting list.bjo and drawing the missing previews, a level's
 * miniature image, the progress dialog, and RestoreFile's copy from the working directory. Levels
 * are written straight into the home custom folder through RestoreFile paths. Where the work runs
 * in the background, the tests poll with waitFor until the expected files or window state appear.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class UtilsTest {

	static void level(String name, String text) throws Exception {
		Files.writeString(TestHelper.home("Levels/Custom/" + name + ".bjl"), text);
	}

	@Test
	public void syncronizeRewritesTheListAndDrawsMissingPreviews() throws Exception {
		// Sync.One uses the BJ2 header and Sync.Two the shorter one; both must end up listed with
		// previews, but the third file must not.
		level("Sync.One", "BJ2\r10\t3\t2\r1.0\t1.0\t1.0\t\rblueSky\r0\t100\r1\t1\r");
		level("Sync.Two", "10\t3\t2\r0\t100\r1\t1\r");
		level("NotListed", "10\t3\t2\r");
		// Sync.One's preview is removed so it has to be drawn again.
		Files.deleteIfExists(TestHelper.home("Images/Previews/Custom/Sync.One.png"));
		new SyncronizeLevels();
		Path list = TestHelper.home("Levels/Custom/list.bjo");
		assertTrue(TestHelper.waitFor(() -> new File(RestoreFile.getPath("Images/Previews/Custom/Sync.Two.png")).exists()
				&& new File(RestoreFile.getPath("Images/Previews/Custom/Sync.One.png")).exists()));
		assertTrue(TestHelper.waitFor(() -> { try { return TestHelper.read(list).contains("Sync.Two\r\n"); } catch (Exception e) { return false; } }));
		assertTrue(TestHelper.read(list).contains("Sync.One\r\n"));
		assertFalse(TestHelper.read(list).contains("NotListed"));
		// The PleaseWait window must close once the work is done.
		assertTrue(TestHelper.waitFor(() -> { for (Window w : Window.getWindows()) if (w instanceof PleaseWait && w.isShowing()) return false; return true; }));
	}

	@Test
	public void miniatureDrawsTheBlocksOfBothHeaders() throws Exception {
		// 2 columns, 2 rows: the level fills the image's width, 128 pixels a block
		level("Mini.New", "BJ2\r10\t3\t2\r1.0\t1.0\t1.0\t\rblueSky\r0\t100\r1\t0\r");
		level("Mini.Old", "10\t3\t2\r0\t100\r1\t0\r");
		for (String name : new String[] {"Mini.New", "Mini.Old"}) {
			BufferedImage image = new Miniature(name).getImage();
			// 2 columns of 128 pixels give 256. Each check reads the alpha byte at the centre of
			// one quadrant: top left is block 0, top right is block 100, and bottom left is block
			// 1.
			assertEquals(256, image.getWidth());
			assertEquals(0, image.getRGB(60, 60) >>> 24, "block 0 is left empty");
			assertEquals(255, image.getRGB(190, 60) >>> 24, "block 100");
			assertEquals(255, image.getRGB(60, 190) >>> 24, "block 1");
			assertEquals(0, image.getRGB(190, 190) >>> 24);
		}
		assertNull(new Miniature("Mini.Missing").getImage());
		// A folder named like a level gives no image either, and it is removed here because no
		// clear step runs in this class.
		Path folder = Files.createDirectories(TestHelper.home("Levels/Custom/Mini.Folder.bjl"));
		assertNull(new Miniature("Mini.Folder").getImage());
		Files.delete(folder);
	}

	@Test
	public void progressDialogIsCappedAndClosesAt100() {
		PleaseWait pw = new PleaseWait();
		pw.setProgress(40);
		assertTrue(pw.isShowing());
		assertTrue(pw.getTitle().startsWith("40% "));
		// 130 is capped to 100, which also disposes the dialog.
		pw.setProgress(130);
		assertTrue(pw.getTitle().startsWith("100% "));
		assertFalse(pw.isDisplayable());
	}

	@Test
	public void restoreFileCopiesTheWorkingDirectoryFileOrCreatesNone() throws Exception {
		Path backup = Path.of("Data/RestoreTest.dat");
		Files.writeString(backup, "from the install");
		try {
			// With the home copy gone, getFile copies the working directory's file; passing false
			// creates nothing, and the default creates the file.
			Files.deleteIfExists(TestHelper.home("Data/RestoreTest.dat"));
			assertEquals("from the install", Files.readString(RestoreFile.getFile("Data/RestoreTest.dat").toPath()));
			assertFalse(RestoreFile.getFile("Data/Missing.dat", false).exists());
			assertTrue(RestoreFile.getFile("Data/Created.dat").exists());
		} finally {
			Files.delete(backup);
		}
	}
}
