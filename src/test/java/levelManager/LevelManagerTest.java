/*
 * Checks the level manager window against real files in the custom level and preview folders:
 * listing, importing from the command line, from a zip, by drag and drop, deleting, and the menu
 * actions. One manager window is shared by every test, and TestHelper answers its option panes
 * from a queue and records their text in shown. Each test queues its answers before the call that
 * opens the panes and afterwards counts the recorded texts by their translated key. Clearing the
 * folders and the recorded texts before each test keeps those counts per test.
 */
package levelManager;

import static org.junit.jupiter.api.Assertions.*;
import static javax.swing.JOptionPane.*;

import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.TestHelper;

public class LevelManagerTest {
	/**
	 * Text of a level with the BJ2 header, written wherever a test needs a level the manager
	 * accepts.
	 */
	static final String LEVEL = "BJ2\r10\t3\t2\r1.0\t1.0\t1.0\t\rblueSky\r0\t100\r1\t1\r";
	static BattleJumpLevelManager manager;
	static JList<?> list;
	static LangManager lang = LangManager.getInstance();

	/**
	 * Built once for the whole class, so tests see each other's window state but never each
	 * other's files, which clear removes.
	 */
	@BeforeAll
	static void open() {
		manager = new BattleJumpLevelManager();
		list = TestHelper.find(manager, JList.class).get(0);
	}

	@AfterAll
	static void close() {
		manager.dispose();
	}

	@BeforeEach
	void clear() throws Exception {
		// Emptied so that count starts from zero in every test.
		TestHelper.shown.clear();
		// a preview still being drawn would make its level again
		TestHelper.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("utils.SyncronizeLevels")));
		// Leaves both custom folders empty, so listed only ever shows the levels the running test
		// wrote.
		for (String folder : new String[] {"Levels/Custom", "Images/Previews/Custom"}) for (File f : TestHelper.home(folder).toFile().listFiles()) f.delete();
		Files.createDirectories(Path.of("target/import"));
	}

	static Path custom(String file) {
		return TestHelper.home("Levels/Custom/" + file);
	}

	/**
	 * Writes the file outside the custom folder and returns an absolute path, since main and
	 * addLevel take it as a plain string.
	 */
	static Path outside(String file, String text) throws Exception {
		return Files.writeString(Path.of("target/import/" + file), text).toAbsolutePath();
	}

	/**
	 * Every entry gets the same text, so one zip yields several levels with identical content.
	 */
	static Path zip(String file, String text, String... levels) throws Exception {
		Path zip = Path.of("target/import/" + file).toAbsolutePath();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()));
		for (String level : levels) {
			out.putNextEntry(new ZipEntry(level));
			out.write(text.getBytes());
		}
		out.close();
		return zip;
	}

	/**
	 * Reads the first JList of the given window, so it also works on the window that main opens.
	 */
	static List<?> listed(BattleJumpLevelManager m) {
		return Collections.list(((DefaultListModel<?>) TestHelper.find(m, JList.class).get(0).getModel()).elements());
	}

	/**
	 * Counts by prefix because a recorded text is all the pane's labels joined by spaces, the
	 * translated message first.
	 */
	long count(String key) {
		return TestHelper.shown.stream().filter(s -> s.startsWith(lang.getWord(key))).count();
	}

	@Test
	public void listKeepsThreePartNamesAndReloads() throws Exception {
		// Of these, only Listed.One has a three-part name ending in bjl: Two has two parts, d.e.f
		// has four and g.h ends in txt.
		for (String f : new String[] {"Listed.One.bjl", "Two.bjl", "d.e.f.bjl", "g.h.txt"}) Files.writeString(custom(f), LEVEL);
		TestHelper.button(manager, lang.getWord("ReloadList")).doClick();
		assertEquals(List.of("Listed.One"), listed(manager));
	}

	@Test
	public void commandLineAddsBjlAndZipAndRefusesOthers() throws Exception {
		Path level = outside("Add.One.bjl", LEVEL);
		Files.writeString(custom("Add.Two.bjl"), "old");
		// Queued in the order the panes come: the two refused files, bad.bjl and notes.txt, each
		// get OK. Then Add.Two, which clashes with the existing "old" file, gets YES with its
		// check box ticked.
		TestHelper.answer(OK_OPTION);
		TestHelper.answer(OK_OPTION);
		TestHelper.answer(YES_OPTION, true);
		String[] args = {level.toString(), zip("pack.zip", LEVEL, "Zip.One.bjl", "Zip.Two.bjl").toString(), outside("bad.bjl", LEVEL).toString(), outside("notes.txt", "").toString(), outside("Add.Two.bjl", LEVEL).toString()};
		BattleJumpLevelManager.main(args);
		// The imported file is moved into the custom folder, not copied.
		assertFalse(Files.exists(level));
		assertTrue(Files.exists(custom("Add.One.bjl")) && Files.exists(custom("Zip.One.bjl")) && Files.exists(custom("Zip.Two.bjl")));
		assertEquals(1, count("NotABattleJumpLevel"));
		assertEquals(1, count("NotABJL"));
		for (Window w : Window.getWindows()) {
			// main opens its own manager window; it is the showing one that is not the shared
			// manager.
			if (w instanceof BattleJumpLevelManager && w != manager && w.isShowing()) {
				assertTrue(listed((BattleJumpLevelManager) w).containsAll(List.of("Add.One", "Add.Two", "Zip.One", "Zip.Two")));
				assertFalse(((BattleJumpLevelManager) w).neverAskMe, "the choice is kept for the command line's batch only");
				w.dispose();
			}
		}
		// the imports are listed in list.bjo and get their previews, as after the file chooser
		assertTrue(TestHelper.waitFor(() -> { try { String listed = TestHelper.read(custom("list.bjo")); return List.of("Add.One", "Add.Two", "Zip.One", "Zip.Two").stream().allMatch(l -> listed.contains(l + "\r\n") && Files.exists(TestHelper.home("Images/Previews/Custom/" + l + ".png"))); } catch (Exception e) { return false; } }));
		// Adding a file that is already in the custom folder is refused with one AlreadyRegistred
		// message.
		manager.addLevel(custom("Add.One.bjl").toString());
		assertEquals(1, count("AlreadyRegistred"));
	}

	@Test
	public void sameNameIsAskedAndRememberedForOneBatchOnly() throws Exception {
		Files.writeString(custom("Same.One.bjl"), "old");
		Files.writeString(custom("Same.Two.bjl"), "old");
		// Ticking the box makes the single YES answer cover both clashing entries of the zip, so
		// only one LevelSameName pane appears.
		TestHelper.answer(YES_OPTION, true);
		manager.addLevel(zip("same.zip", "new", "Same.One.bjl", "Same.Two.bjl").toString());
		assertEquals(1, count("LevelSameName"));
		assertEquals("new", Files.readString(custom("Same.One.bjl")));
		assertEquals("new", Files.readString(custom("Same.Two.bjl")));

		// A new addLevel is a new batch, so the question is asked again, and NO leaves the earlier
		// "new" text in place.
		TestHelper.answer(NO_OPTION);
		manager.addLevel(outside("Same.One.bjl", "newer").toString());
		assertEquals(2, count("LevelSameName"));
		assertEquals("new", Files.readString(custom("Same.One.bjl")));
	}

	@Test
	public void droppedFilesAndUriListAreImportedAsOneBatch() throws Exception {
		Path one = outside("Drop.One.bjl", LEVEL);
		// The space matters for the uri list below: toUri encodes it as %20, and the listed name
		// must come back with a real space.
		Path two = outside("Drop Two.Me.bjl", LEVEL);
		JComponent pane = (JComponent) manager.getContentPane();
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(DataFlavor.javaFileListFlavor); }
			public Object getTransferData(DataFlavor flavor) { return List.of(one.toFile()); }
		};
		// Set beforehand so the check shows that a drop ends its batch by resetting the remembered
		// choice.
		manager.neverAskMe = true;
		assertTrue(pane.getTransferHandler().importData(new TransferSupport(pane, files)));
		assertFalse(manager.neverAskMe);
		// The list is a String in text/uri-list form, one URI per line ending in CRLF.
		DataFlavor uriList = new DataFlavor("text/uri-list;class=java.lang.String");
		Transferable uris = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {uriList}; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(uriList); }
			public Object getTransferData(DataFlavor flavor) { return two.toUri() + "\r\n"; }
		};
		assertTrue(pane.getTransferHandler().importData(new TransferSupport(pane, uris)));
		assertTrue(listed(manager).containsAll(List.of("Drop.One", "Drop Two.Me")));
	}

	@Test
	public void deleteAsksThenRemovesLevelsAndPreviews() throws Exception {
		for (String l : new String[] {"Del.One", "Del.Two"}) {
			Files.writeString(custom(l + ".bjl"), LEVEL);
			Files.writeString(TestHelper.home("Images/Previews/Custom/" + l + ".png"), "");
		}
		// The files are written behind the manager's back, so the list is reloaded before anything
		// is selected.
		manager.readLevels();
		list.clearSelection();
		manager.delLevel();
		assertEquals(1, count("NoLevelSelected"));
		list.setSelectedIndex(0);
		// With one level selected, answering NO keeps both levels listed.
		TestHelper.answer(NO_OPTION);
		manager.delLevel();
		assertEquals(2, listed(manager).size());
		list.setSelectionInterval(0, 1);
		TestHelper.answer(YES_OPTION);
		// Two levels selected, so the multiple-delete question is asked once, and YES removes both
		// the levels and their previews.
		manager.delLevel();
		assertEquals(1, count("ReallyDeleteMultiple"));
		assertEquals(List.of(), listed(manager));
		assertFalse(Files.exists(TestHelper.home("Images/Previews/Custom/Del.One.png")));
		assertFalse(Files.exists(custom("Del.Two.bjl")));
	}

	@Test
	public void playAndEditStartTheGameAndTheEditorWithTheSelectedLevel() throws Exception {
		// Links BattleJump at the working directory to stubs/BattleJump when no link exists; the
		// launched program's lines are read from BattleJump.log.
		Path game = TestHelper.gameLog();
		// a name with a space stays one argument
		Files.writeString(custom("Play Me.Now.bjl"), LEVEL);
		manager.readLevels();
		list.setSelectedIndex(0);
		manager.playLevel();
		assertTrue(TestHelper.waitFor(() -> { try { return TestHelper.read(game).contains("started: Play Me.Now\n"); } catch (Exception e) { return false; } }));
		manager.editLevel();
		// The editor is looked for among all processes by an argument equal to the whole file
		// name, and those processes are destroyed afterwards so none outlives the test.
		assertTrue(TestHelper.waitFor(() -> ProcessHandle.allProcesses().anyMatch(p -> List.of(p.info().arguments().orElse(new String[0])).contains("Play Me.Now.bjl"))));
		ProcessHandle.allProcesses().filter(p -> List.of(p.info().arguments().orElse(new String[0])).contains("Play Me.Now.bjl")).forEach(ProcessHandle::destroy);
	}

	@Test
	public void moreLevelsOpensTheDownloadPage() throws Exception {
		Path browser = Path.of("firefox.log");
		// Deleted first so that its appearing proves this call launched the browser program; the
		// page's language part is en or fr.
		Files.deleteIfExists(browser);
		manager.downloadLevel();
		assertTrue(TestHelper.waitFor(() -> browser.toFile().exists()));
		assertTrue(TestHelper.read(browser).matches("http://www.game-site.example/unofficialLevels-(en|fr)-level-manager.html\n"));
	}

	/**
	 * Searches every menu for the item whose text is the translated key, and fails with the key if
	 * none matches.
	 */
	static JMenuItem item(String key) {
		for (int m = 0; m < manager.getJMenuBar().getMenuCount(); m++)
			for (int i = 0; i < manager.getJMenuBar().getMenu(m).getItemCount(); i++)
				if (manager.getJMenuBar().getMenu(m).getItem(i).getText().equals(lang.getWord(key))) return manager.getJMenuBar().getMenu(m).getItem(i);
		throw new AssertionError(key);
	}

	@Test
	public void aboutAndExit() {
		item("About").doClick();
		assertEquals(List.of(lang.getWord("AboutText")), TestHelper.shown);
		// Exit calls System.exit from a levelManager class, which TestHelper's security manager
		// turns into this SecurityException.
		assertThrows(SecurityException.class, item("Exit")::doClick);
	}
}
