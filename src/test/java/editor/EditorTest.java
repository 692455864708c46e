/*
 * Drives one shared BattleJumpEditor through its actions, mouse events and forms, with the
 * dialogs' answers given ahead through TestHelper.answer and the messages shown collected in
 * TestHelper.shown. Levels are written as text, rows from the top split by "|" and cells by ",",
 * built with level() and read back with layout(), so a whole grid is compared as one string. The
 * editor and its grid are static and reused across tests, so each test starts its own grid with
 * newLevel or loadLevel, and clear() empties the recorded messages and turns mirror mode off
 * before each one.
 */
package editor;

import static org.junit.jupiter.api.Assertions.*;
import static javax.swing.JOptionPane.*;

import editor.components.Block;
import editor.components.BlockButton;
import editor.components.Level;
import editor.managers.LangManager;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.TestHelper;

public class EditorTest {
	static BattleJumpEditor editor;
	static Level grid;
	static LangManager lang = LangManager.getInstance();

	@BeforeAll
	static void open() {
		editor = new BattleJumpEditor();
		grid = editor.grid;
	}

	@AfterAll
	static void close() {
		editor.dispose();
	}

	@BeforeEach
	void clear() {
		TestHelper.shown.clear();
		// Mirror mode is reset so a test that turns it on cannot change how later tests paint.
		editor.setMirrorMode(false);
	}

	/**
	 * The index counts width+1 components per row and skips row 0 and column 0; on a width of 5,
	 * cell (1,1) is component 1*6+1 = 7.
	 */
	static Block cell(int c, int r) {
		return (Block) grid.getComponent(r * (grid.getLevelWidth() + 1) + c);
	}

	/** Rows from the top split by "|", cells by "," */
	static String layout() {
		StringBuilder s = new StringBuilder();
		for (int r = 1; r <= grid.getLevelHeight(); r++)
			for (int c = 1; c <= grid.getLevelWidth(); c++)
				s.append(c > 1 ? "," : r > 1 ? "|" : "").append(cell(c, r).getNumBlock());
		return s.toString();
	}

	static void level(int t, String layout) {
		String[] rows = layout.split("\\|");
		// The width is taken from the first row; newLevel sizes the grid before the cells are
		// overwritten one by one.
		grid.newLevel(rows[0].split(",").length, rows.length, t);
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].split(",").length; c++)
				grid.setNumBlock(c + 1, r + 1, Integer.parseInt(rows[r].split(",")[c]));
	}

	static void mouse(Block b, int id, int button) {
		// Builds an event for button 1, or otherwise button 3, with the matching held-button
		// modifier, so Block's isLeftMouseButton and isRightMouseButton checks recognise it.
		b.dispatchEvent(new MouseEvent(b, id, 0, button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, button == 1 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3));
	}

	static void pick(int n) {
		// Selects block n in the palette by clicking its button; every button with that number is
		// clicked.
		for (BlockButton b : TestHelper.find(editor.blocSelector, BlockButton.class))
			if (b.getNumBlock() == n) b.doClick();
	}

	@Test
	public void newLevelRefusesAWrongFieldThenLaysGroundAndBase() {
		// An empty level leaves nothing to save first, so the three answers go to the bad form,
		// the error message and the good form.
		grid.newLevel(0, 0, 0);
		TestHelper.answer(OK_OPTION, "x", "4", "100");
		TestHelper.answer(OK_OPTION);
		TestHelper.answer(OK_OPTION, "5", "4", "120");
		editor.showNewLevel();
		assertTrue(TestHelper.shown.contains(lang.getWord("NotANumber")));
		// The new 5 by 4 level comes with 100 in the middle of the top row and 1 in the bottom row
		// except its two end cells.
		assertEquals("0,0,100,0,0|0,0,0,0,0|0,0,0,0,0|0,1,1,1,0", layout());
		assertEquals(120, grid.getTime());
		assertTrue(TestHelper.button(editor.options, lang.getWord("Play")).isEnabled());
	}

	@Test
	public void mousePaintsDragsErasesAndMirrors() {
		level(10, "0,0,0,100,0,0|0,0,0,0,0,0|0,0,0,0,0,0");
		pick(2);
		// The press on (1,2) paints block 2 there, entering (2,2) with the button held paints it
		// too, and the release stops painting, so entering (3,2) paints nothing; the right-button
		// press on (2,2) then erases it to 0.
		mouse(cell(1, 2), MouseEvent.MOUSE_PRESSED, 1);
		mouse(cell(2, 2), MouseEvent.MOUSE_ENTERED, 1);
		mouse(cell(1, 2), MouseEvent.MOUSE_RELEASED, 1);
		mouse(cell(3, 2), MouseEvent.MOUSE_ENTERED, 1);
		mouse(cell(2, 2), MouseEvent.MOUSE_PRESSED, 3);
		mouse(cell(2, 2), MouseEvent.MOUSE_RELEASED, 3);
		assertEquals("0,0,0,100,0,0|2,0,0,0,0,0|0,0,0,0,0,0", layout());
		// Painting marks the level modified, which the title shows with a trailing " *".
		assertTrue(editor.getTitle().endsWith(" *"));

		editor.setMirrorMode(true);
		// In mirror mode painting column 2 of a width-6 level also sets column 5 (6+1-2) to the
		// paired block, e.g. 6 gives 7 and 61 gives 60.
		for (int[] pair : new int[][] {{6, 7}, {14, 15}, {52, 53}, {56, 57}, {61, 60}}) {
			pick(pair[0]);
			mouse(cell(2, 3), MouseEvent.MOUSE_PRESSED, 1);
			mouse(cell(2, 3), MouseEvent.MOUSE_RELEASED, 1);
			// The substring skips "|" and column 1 of the last row and drops its column 6, leaving
			// columns 2 to 5.
			assertEquals(pair[0] + ",0,0," + pair[1], layout().substring(layout().lastIndexOf('|') + 3, layout().length() - 2));
		}
	}

	static Path file(String level) {
		return TestHelper.home("Levels/Custom/" + level + ".bjl");
	}

	@Test
	public void saveAsWritesLevelPreviewAndListThenOpensItBack() throws Exception {
		level(90, "0,100,0,0|0,6,14,0|52,0,0,0|1,1,1,1");
		grid.setR(29);
		grid.setG(57);
		grid.setB(3);
		grid.setSky("nightSky");
		String saved = layout();
		Files.deleteIfExists(file("Forest.Ann"));
		// An empty name is refused with a message, that message is dismissed, and the third answer
		// saves, which also writes a preview image and adds the level to list.bjo.
		TestHelper.answer(OK_OPTION, "", "Ann");
		TestHelper.answer(OK_OPTION);
		TestHelper.answer(OK_OPTION, "Forest", "Ann");
		assertTrue(editor.showSaveAsLevel());
		assertTrue(TestHelper.shown.contains(lang.getWord("NameAndAuthorNeeded")));
		assertTrue(Files.exists(TestHelper.home("Images/Previews/Custom/Forest.Ann.png")));
		// list.bjo is polled through waitFor, since it may be written after showSaveAsLevel
		// returns.
		assertTrue(TestHelper.waitFor(() -> { try { return TestHelper.read(TestHelper.home("Levels/Custom/list.bjo")).contains("Forest.Ann\r\n"); } catch (Exception e) { return false; } }));
		assertFalse(grid.isModified());

		String content = Files.readString(file("Forest.Ann"));
		level(5, "0,100,0|0,0,0|1,1,1");
		// Saving again under the same name: NO declines the overwrite, the form returns and CANCEL
		// closes it, leaving the file as it was.
		TestHelper.answer(OK_OPTION, "Forest", "Ann");
		TestHelper.answer(NO_OPTION);
		TestHelper.answer(CANCEL_OPTION);
		assertFalse(editor.showSaveAsLevel());
		assertTrue(TestHelper.shown.contains(lang.getWord("ThisNameAlreadyExists") + " " + lang.getWord("DoYouWantToContinue")));
		assertEquals(content, Files.readString(file("Forest.Ann")));

		// Opening the saved "name.author" entry brings back its cells, time, colour, sky and
		// author.
		TestHelper.answer(OK_OPTION, "Forest.Ann");
		editor.showOpenLevel();
		assertEquals(saved, layout());
		assertEquals(90, grid.getTime());
		assertEquals(29, grid.getR());
		assertEquals(57, grid.getG());
		assertEquals(3, grid.getB());
		assertEquals("nightSky", grid.getSky());
		assertEquals("Ann", grid.getAuthor());

		// The editor constructor also accepts a level file, either as a bare file name or as a
		// full path.
		BattleJumpEditor fromCommandLine = new BattleJumpEditor("Forest.Ann.bjl");
		assertEquals("Forest", fromCommandLine.grid.getName());
		assertEquals(4, fromCommandLine.grid.getLevelWidth());
		fromCommandLine.dispose();
		fromCommandLine = new BattleJumpEditor(file("Forest.Ann").toString());
		assertEquals(4, fromCommandLine.grid.getLevelWidth());
		fromCommandLine.dispose();

		// a level that can't be written stays modified and the form comes back
		TestHelper.answer(OK_OPTION, "Sub/Dir", "Ann");
		TestHelper.answer(CANCEL_OPTION);
		assertFalse(editor.showSaveAsLevel());
		assertTrue(grid.isModified());
		// SaveAs sets the name before saving, so the title shows the new name even though the save
		// failed.
		assertTrue(editor.getTitle().endsWith("Sub/Dir *"));

		// a level of 2 rows opens under its name
		level(20, "0,100,0,0,0,0|1,1,1,1,1,1");
		grid.setName("Low");
		grid.setAuthor("Cy");
		grid.saveLevel();
		// The grid is emptied first so that everything checked afterwards must come from the file.
		grid.newLevel(0, 0, 0);
		TestHelper.answer(OK_OPTION, "Low.Cy");
		editor.showOpenLevel();
		assertEquals("Low", grid.getName());
		assertEquals("0,100,0,0,0,0|1,1,1,1,1,1", layout());
	}

	@Test
	public void namedLevelWithoutAuthorIsSavedOnlyOnceLevelOptionsGiveOne() throws Exception {
		level(30, "0,100,0|0,0,0|1,1,1");
		grid.setName("Named");
		Files.deleteIfExists(file("Named.Auth"));
		// An empty author gives "level not saved" and false; the second try, with an author,
		// writes the file.
		TestHelper.answer(OK_OPTION, "Named", "");
		assertFalse(editor.showSaveLevel());
		assertTrue(TestHelper.shown.contains(lang.getWord("LevelNotSaved")));
		TestHelper.answer(OK_OPTION, "Named", "Auth");
		assertTrue(editor.showSaveLevel());
		assertTrue(Files.exists(file("Named.Auth")));
	}

	@Test
	public void olderHeaderGetsDefaultColourAndTheBaseBack() throws Exception {
		// The older file has a three-value header and three rows of three cells ended by "\r";
		// loading fills in a red of 100 and "blueSky", and the top row's middle cell comes back as
		// 100.
		Files.writeString(file("Old.Bob"), "10\t4\t3\r0\t0\t0\r0\t2\t0\r1\t1\t1\r");
		grid.loadLevel("Old", "Bob");
		assertEquals("0,100,0|0,2,0|1,1,1", layout());
		assertEquals(100, grid.getR());
		assertEquals("blueSky", grid.getSky());
	}

	@Test
	public void levelOptionsChangeEverythingAndResizeKeepsCells() {
		level(10, "5,0,100,0,0|0,0,0,0,0|0,0,0,0,0|0,1,1,1,3");
		// Answers follow LevelOptions' field order: name, author, time, width, height, red, green,
		// blue, sky.
		TestHelper.answer(OK_OPTION, "Hill", "Bo", "77", "3", "3", "10", "20", "30", "rainSky");
		assertTrue(editor.showLevelOptions());
		// Shrinking 5 by 4 to 3 by 3 keeps the top-left cells; growing back fills new cells with
		// 0, puts 1s back along the bottom except its ends, and keeps colour and sky.
		assertEquals("5,0,100|0,0,0|0,0,0", layout());
		assertEquals("Hill", grid.getName());
		assertEquals("Bo", grid.getAuthor());
		assertEquals(77, grid.getTime());
		assertEquals(10, grid.getR());
		assertEquals(20, grid.getG());
		assertEquals(30, grid.getB());
		assertEquals("rainSky", grid.getSky());
		assertTrue(grid.isModified());
		grid.setLevelSize(5, 4);
		assertEquals("5,0,100,0,0|0,0,0,0,0|0,0,0,0,0|0,1,1,1,0", layout());
		assertEquals(10, grid.getR());
		assertEquals("rainSky", grid.getSky());
	}

	@Test
	public void gridToolsAndRowsOrColumnsOutsideTheLevel() {
		level(10, "1,100,2|3,4,5|6,7,14");
		// Swapping rows 1 and 3 and then columns 1 and 3 turns the grid around; duplicating copies
		// row 1 onto 2 and column 2 onto 1; shifting by 1 and -1 moves cells one right and one up,
		// wrapping at the edges.
		TestHelper.answer(OK_OPTION, "1", "3");
		editor.showSwapRows();
		assertEquals("6,7,14|3,4,5|1,100,2", layout());
		TestHelper.answer(OK_OPTION, "1", "3");
		editor.showSwapCols();
		assertEquals("14,7,6|5,4,3|2,100,1", layout());
		TestHelper.answer(OK_OPTION, "1", "2");
		editor.showDuplicateRow();
		assertEquals("14,7,6|14,7,6|2,100,1", layout());
		TestHelper.answer(OK_OPTION, "2", "1");
		editor.showDuplicateCol();
		assertEquals("7,7,6|7,7,6|100,100,1", layout());
		TestHelper.answer(OK_OPTION, "1", "-1");
		editor.showTranslate();
		assertEquals("6,7,7|1,100,100|6,7,7", layout());

		// Row 0 and column 4 lie outside the 3 by 3 level, so both tools leave the grid unchanged
		// and report an error.
		TestHelper.answer(OK_OPTION, "0", "2");
		editor.showSwapRows();
		TestHelper.answer(OK_OPTION, "1", "4");
		editor.showDuplicateCol();
		assertEquals("6,7,7|1,100,100|6,7,7", layout());
		assertTrue(TestHelper.shown.contains(lang.getWord("Error") + lang.getWord("ThisRowDoesNotExist")));
		assertTrue(TestHelper.shown.contains(lang.getWord("Error") + lang.getWord("ThisColDoesNotExist")));

		// a translate on a level of 2 rows marks it changed
		grid.newLevel(3, 2, 10);
		TestHelper.answer(OK_OPTION, "1", "0");
		editor.showTranslate();
		assertEquals("0,0,100|1,1,1", layout());
		assertTrue(grid.isModified());
	}

	@Test
	public void playSavesAndStartsTheGameOrAsksForASavedLevel() throws Exception {
		// The game log is read back to see that the game started with the saved level's
		// "name.author".
		Path game = TestHelper.gameLog();
		level(30, "0,100,0|0,0,0|1,1,1");
		grid.setName("Play Now");
		grid.setAuthor("Tester");
		Files.deleteIfExists(file("Play Now.Tester"));
		assertTrue(editor.playLevel());
		assertTrue(Files.exists(file("Play Now.Tester")));
		assertTrue(TestHelper.waitFor(() -> { try { return TestHelper.read(game).contains("started: Play Now.Tester\n"); } catch (Exception e) { return false; } }));

		// A fresh level with no name must be saved before playing; cancelling that question makes
		// playLevel return false.
		level(30, "0,100,0|0,0,0|1,1,1");
		TestHelper.answer(CANCEL_OPTION);
		assertFalse(editor.playLevel());
		assertTrue(TestHelper.shown.contains(lang.getWord("LevelMustBeSaved")));
	}

	@Test
	public void editorOptionsAndWindowAreKept() throws Exception {
		Path options = TestHelper.home("Data/Editor.dat");
		JTabbedPane tabs = TestHelper.find(editor.blocSelector, JTabbedPane.class).get(0);
		// The same answer given twice switches the palette from 4 tabs to 1 and back, and
		// Data/Editor.dat records each choice.
		assertEquals(4, tabs.getTabCount());
		TestHelper.answer(OK_OPTION, true);
		editor.showEditorOptions();
		assertTrue(Files.readString(options).contains("tabbed=false"));
		assertEquals(1, TestHelper.find(editor.blocSelector, JTabbedPane.class).get(0).getTabCount());
		TestHelper.answer(OK_OPTION, true);
		editor.showEditorOptions();
		assertEquals(4, TestHelper.find(editor.blocSelector, JTabbedPane.class).get(0).getTabCount());

		grid.newLevel(3, 3, 1);
		editor.setSize(640, 480);
		// showExit is expected to throw SecurityException here, and by then the window width and
		// palette choice are already written.
		assertThrows(SecurityException.class, () -> editor.showExit());
		assertTrue(Files.readString(options).contains("width=640"));
		assertTrue(Files.readString(options).contains("tabbed=true"));
	}

	@Test
	public void unsavedChangesAreAskedForBeforeGoingOn() throws Exception {
		level(10, "0,100,0|0,0,0|1,1,1");
		grid.setName("Ask");
		grid.setAuthor("Me");
		Files.deleteIfExists(file("Ask.Me"));
		// Cancelling the unsaved-changes question stops the new level: only that question is shown
		// and the title keeps " *".
		TestHelper.answer(CANCEL_OPTION);
		editor.showNewLevel();
		assertEquals(1, TestHelper.shown.size());
		assertTrue(editor.getTitle().endsWith("Ask *"));

		// YES saves the level first, then the new-level form builds a 4 by 4 grid.
		TestHelper.answer(YES_OPTION);
		TestHelper.answer(OK_OPTION, "4", "4", "4");
		editor.showNewLevel();
		assertTrue(Files.exists(file("Ask.Me")));
		assertEquals(4, grid.getLevelWidth());

		grid.setName("Dropped");
		// NO skips saving, so no file appears for the changed name, and the open list is then
		// cancelled.
		TestHelper.answer(NO_OPTION);
		TestHelper.answer(CANCEL_OPTION);
		editor.showOpenLevel();
		assertEquals(5, TestHelper.shown.size());
		assertFalse(Files.exists(file("Dropped.")));

		editor.showAbout();
		// The About text is the sixth recorded message.
		assertEquals(lang.getWord("AboutInfo"), TestHelper.shown.get(5));
	}
}
