/*
 * Checks the launcher's options file, language choice, score account and program starts through
 * its real windows, with Data/Options.dat under the test home written as 15 lines ended by "\r\n".
 * A local HttpServer set as the HTTP proxy answers the score portal's login and connect requests,
 * so account tests need no network. Options and account files are put back in finally blocks
 * because other tests and the shared language managers read the same files.
 */
package launcher;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import utils.TestHelper;

public class LauncherTest {
	static Path options = TestHelper.home("Data/Options.dat");

	static void write(String... lines) throws Exception {
		// Each line ends with "\r\n", the last one included.
		Files.writeString(options, String.join("\r\n", lines) + "\r\n");
	}

	/**
	 * Opening a launcher loads the file into its tabs and saving writes it straight back, so the
	 * result shows what the tabs kept, corrected or defaulted.
	 */
	static List<String> saveThroughTheTabs() throws Exception {
		BattleJumpLauncher launcher = new BattleJumpLauncher();
		launcher.save();
		launcher.dispose();
		return Files.readAllLines(options);
	}

	@Test
	public void optionsRoundTripAndDefaults() throws Exception {
		write("1", "1280", "720", "0", "4", "8", "20", "0", "1", "0", "1", "3", "2", "50", "70");
		assertEquals(List.of("1", "1280", "720", "0", "4", "8", "20", "0", "1", "0", "1", "3", "2", "50", "70"), saveThroughTheTabs());
		// With only 4 lines the first value is kept and every other one, the width and height
		// given included, comes back as its default.
		write("1", "800", "600", "0");
		assertEquals(List.of("1", "1024", "768", "1", "16", "16", "100", "1", "1", "1", "0", "1", "2", "1", "1"), saveThroughTheTabs());
	}

	@Test
	public void equalColoursMovePlayerTwoToTheNextColour() throws Exception {
		// Values 11 and 12 are the two players' colours: both 4 turns the second to 0, both 2
		// turns it to 3.
		write("1", "1024", "768", "1", "16", "16", "100", "1", "1", "1", "0", "4", "4", "100", "100");
		assertEquals(List.of("4", "0"), saveThroughTheTabs().subList(11, 13));
		write("1", "1024", "768", "1", "16", "16", "100", "1", "1", "1", "0", "2", "2", "100", "100");
		assertEquals(List.of("2", "3"), saveThroughTheTabs().subList(11, 13));
	}

	@Test
	public void savedLanguageIsTheOneAllProgramsStartIn() throws Exception {
		write("1", "1024", "768", "1", "16", "16", "100", "1", "1", "1", "0", "1", "2", "100", "100");
		try {
			BattleJumpLauncher launcher = new BattleJumpLauncher();
			// Index 0 is the language that then reads back as "fr" in every program's LangManager.
			TestHelper.find(launcher, JComboBox.class).get(0).setSelectedIndex(0);
			launcher.save();
			launcher.dispose();
			reloadLanguages();
			assertEquals("fr", OptionsManager.getInstance().getLangCode());
			assertEquals("Enregistrer", LangManager.getInstance().getWord("Save"));
			assertEquals("Ouvrir", editor.managers.LangManager.getInstance().getWord("Open"));
			assertEquals("Recharger", levelManager.LangManager.getInstance().getWord("ReloadList"));
			// Run level manager opens in the language just chosen, both ways, without a restart
			for (String[] run : new String[][] {{"1", "en", "Reload"}, {"0", "fr", "Recharger"}}) {
				launcher = new BattleJumpLauncher();
				// Each pass picks a language and runs the level manager; the default locale and
				// the level manager's words follow that choice.
				TestHelper.find(launcher, JComboBox.class).get(0).setSelectedIndex(Integer.parseInt(run[0]));
				TestHelper.button(launcher, LangManager.getInstance().getWord("RunLevels")).doClick();
				assertEquals(run[1], Locale.getDefault().getLanguage());
				levelManager.LangManager.getInstance().loadLang();
				assertEquals(run[2], levelManager.LangManager.getInstance().getWord("ReloadList"));
				for (Window w : Window.getWindows()) if (w instanceof levelManager.BattleJumpLevelManager) w.dispose();
				launcher.dispose();
			}
		} finally {
			// Restores the English defaults so later tests start from the same options.
			write("1", "1024", "768", "1", "16", "16", "100", "1", "1", "1", "0", "1", "2", "100", "100");
			reloadLanguages();
		}
		assertEquals("Save", LangManager.getInstance().getWord("Save"));
	}

	/**
	 * Every program keeps its own manager singletons holding the file's values, so each is
	 * reloaded after the file changes.
	 */
	static void reloadLanguages() {
		OptionsManager.getInstance().loadOptions();
		editor.managers.OptionsManager.getInstance().loadOptions();
		LangManager.getInstance().loadLang();
		editor.managers.LangManager.getInstance().loadLang();
		levelManager.LangManager.getInstance().loadLang();
	}

	/**
	 * Lowercase hex of the MD5 digest of the text, the password form the local portal compares
	 * login bodies against.
	 */
	static String md5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
	}

	@Test
	public void scoreAccountLogsInKeepsReconnectsAndForgets() throws Exception {
		String goodLogin = "id=alice&password=" + md5("secret"), bobLogin = "id=bob&password=" + md5("pw");
		// Port 0 lets the system pick a free port; any path under /Game/ answers REFUSE unless the
		// body matches one of the expected logins or the connect request.
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		portal.createContext("/Game/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes());
			String reply = "REFUSE\n";
			if (exchange.getRequestURI().getPath().equals("/Game/login.php") && body.equals(goodLogin)) reply = "7\nh4sh\n";
			if (exchange.getRequestURI().getPath().equals("/Game/login.php") && body.equals(bobLogin)) reply = "8\nb0b\n";
			if (exchange.getRequestURI().getPath().equals("/Game/connect.php") && body.equals("id=7&hash=h4sh")) reply = "CONNECTE\n";
			exchange.sendResponseHeaders(200, reply.length());
			exchange.getResponseBody().write(reply.getBytes());
			exchange.close();
		});
		portal.start();
		// The JVM-wide HTTP proxy sends the launcher's portal requests to this server whatever
		// host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(portal.getAddress().getPort()));
		Path account = TestHelper.home("Data/Account.dat");
		try {
			LauncherOptionScore score = new LauncherOptionScore();
			TestHelper.shown.clear();
			// A wrong password shows an error and leaves score sending off; the right one turns it
			// on, and save writes id, login and hash to Data/Account.dat.
			TestHelper.answer(JOptionPane.OK_OPTION, "alice", "wrong");
			score.sendScores.doClick();
			assertTrue(TestHelper.shown.contains(LangManager.getInstance().getWord("ErrorLoginPass")));
			assertFalse(score.sendScores.isSelected());

			TestHelper.answer(JOptionPane.OK_OPTION, "alice", "secret");
			score.sendScores.doClick();
			assertTrue(score.sendScores.isSelected());
			score.save();
			assertEquals("7\nalice\nh4sh", Files.readString(account));

			// A new tab loading that file reconnects with the stored id and hash and shows the
			// login in brackets.
			LauncherOptionScore next = new LauncherOptionScore();
			next.load();
			assertTrue(next.sendScores.isSelected());
			assertTrue(next.changerUser.getText().startsWith("[alice]"));

			// Changing user logs in the second account and relabels the button.
			TestHelper.answer(JOptionPane.OK_OPTION, "bob", "pw");
			next.changerUser.doClick();
			assertTrue(next.changerUser.getText().startsWith("[bob]"));

			// Turning score sending off and saving means the next load leaves it off.
			next.sendScores.doClick();
			next.save();
			next.load();
			assertFalse(next.sendScores.isSelected());

			// a hash that the server does not know is refused at the next start
			Files.writeString(account, "7\nalice\nother");
			// The connect request is refused, so sending stays off and the change-user button is
			// disabled.
			next.load();
			assertFalse(next.sendScores.isSelected());
			assertFalse(next.changerUser.isEnabled());
		} finally {
			portal.stop(0);
			// Removing the account file lets later runs start logged out.
			Files.deleteIfExists(account);
		}
	}

	@Test
	public void createAccountOpensTheRegisterPage() throws Exception {
		// The register page is checked through a log file in the working folder that records the
		// address opened, in English or French.
		Path browser = Path.of("firefox.log");
		Files.deleteIfExists(browser);
		new LauncherOptionScore().createAccount.doClick();
		assertTrue(TestHelper.waitFor(() -> browser.toFile().exists()));
		assertTrue(TestHelper.read(browser).matches("http://www.scores-portal.example/register-(en|fr)-battle-jump-level-manager.html\n"));
	}

	@Test
	public void runGameSavesTheOptionsAndStartsTheGame() throws Exception {
		Path game = TestHelper.gameLog();
		String before = TestHelper.read(game);
		BattleJumpLauncher launcher = new BattleJumpLauncher();
		// The file is deleted after the launcher has loaded, so the 15 lines found afterwards were
		// written by Run game.
		Files.deleteIfExists(options);
		// Run game ends in a SecurityException here, and the game log growing shows the game was
		// started.
		assertThrows(SecurityException.class, () -> TestHelper.button(launcher, LangManager.getInstance().getWord("RunGame")).doClick());
		assertEquals(15, Files.readAllLines(options).size());
		assertTrue(TestHelper.waitFor(() -> { try { return TestHelper.read(game).length() > before.length(); } catch (Exception e) { return false; } }));
		launcher.dispose();
	}

	@Test
	public void runEditorAndLevelManagerOpenInTheSameProcess() throws Exception {
		// Run editor and Run level manager must save the options, hide the launcher and show the
		// chosen program's window in this JVM, which the loop finds by class name among the open
		// windows.
		for (String[] run : new String[][] {{"RunEditor", "editor.BattleJumpEditor"}, {"RunLevels", "levelManager.BattleJumpLevelManager"}}) {
			BattleJumpLauncher launcher = new BattleJumpLauncher();
			assertEquals(LangManager.getInstance().getWord("AboutText"), TestHelper.find(new LauncherAbout(), JLabel.class).get(0).getText());
			Files.deleteIfExists(options);
			TestHelper.button(launcher, LangManager.getInstance().getWord(run[0])).doClick();
			assertTrue(Files.exists(options));
			assertFalse(launcher.isVisible());
			boolean opened = false;
			for (Window w : Window.getWindows()) {
				if (w.getClass().getName().equals(run[1]) && w.isShowing()) {
					opened = true;
					w.dispose();
				}
			}
			assertTrue(opened, run[1]);
			launcher.dispose();
		}
	}
}
