package utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the program's option panes so that no test blocks on a modal dialog, records what
 * they said, and turns the programs' System.exit into a SecurityException.
 */
public class TestHelper {
	/** Text of every option pane shown, in order. */
	public static final List<String> shown = new CopyOnWriteArrayList<String>();
	/**
	 * Filled by the tests and read by the robot thread, hence a concurrent queue.
	 */
	private static final Queue<Object[]> answers = new ConcurrentLinkedQueue<Object[]>();
	/**
	 * Weak keys, so disposed dialogs don't stay in the set.
	 */
	private static final Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

	static {
		// Since Java 18 this throws unless the JVM runs with java.security.manager=allow. The
		// empty checkPermission lets everything else through.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int status) {
				// only the programs' own exits: Surefire's at the end goes through
				if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals("java.lang.System") && f.getMethodName().equals("exit")))
						&& StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().matches("(launcher|editor|levelManager)\\..*"))))
					throw new SecurityException("exit " + status);
			}
		});
		// The robot polls every 40 ms on the event thread, where a modal dialog keeps pumping
		// events while the program waits on it.
		Thread robot = new Thread() {
			public void run() {
				while (true) {
					// Any exception is swallowed so the robot never stops.
					try {
						Thread.sleep(40);
						SwingUtilities.invokeAndWait(TestHelper::answerShowing);
					} catch (Exception e) {}
				}
			}
		};
		// A daemon thread, so the endless loop doesn't keep the JVM alive.
		robot.setDaemon(true);
		robot.start();
	}

	/**
	 * The next option pane gets these texts in its fields (or the first one chosen in its list), its
	 * check box ticked when tick is set, then the option.
	 */
	public static void answer(int option, boolean tick, String... texts) {
		// Answers are not tied to a pane: whichever pane shows next, in any window, takes the
		// oldest one.
		answers.add(new Object[] {option, tick, texts});
	}

	public static void answer(int option, String... texts) {
		answer(option, false, texts);
	}

	private static void answerShowing() {
		for (Window w : Window.getWindows()) {
			List<JOptionPane> panes = find(w, JOptionPane.class);
			// a pane is answered at the poll after the one that saw it shown, once it has taken
			// its shown event, which resets its value
			if (!(w instanceof JDialog) || !w.isShowing() || panes.isEmpty() || seen.add(w)) continue;
			JOptionPane pane = panes.get(0);
			Vector<Component> parts = new Vector<Component>();
			collect(pane, parts);
			StringBuilder text = new StringBuilder();
			for (Component c : parts) if (c instanceof JLabel && ((JLabel) c).getText() != null) text.append(((JLabel) c).getText()).append(' ');
			shown.add(text.toString().trim());
			Object[] a = answers.poll();
			// With no answer queued, the pane is closed with nothing filled in or ticked.
			if (a == null) a = new Object[] {JOptionPane.CLOSED_OPTION, false, new String[0]};
			String[] texts = (String[]) a[2];
			int field = 0;
			for (Component c : parts) {
				// Fields are filled in component order, and extra texts are ignored.
				if (c instanceof JTextField && field < texts.length) ((JTextField) c).setText(texts[field++]);
				if (c instanceof JList && texts.length > 0) ((JList<?>) c).setSelectedValue(texts[0], false);
				// A tick toggles the box, so a box that is already ticked gets unticked.
				if (c instanceof JCheckBox && (Boolean) a[1]) ((JCheckBox) c).setSelected(!((JCheckBox) c).isSelected());
			}
			// Setting the value makes the JOptionPane dialog hide itself and return that option.
			pane.setValue(a[0]);
			// A dialog that is shown again for a later pane is treated as new.
			seen.remove(w);
		}
	}

	/** Every component under c, c first. */
	public static void collect(Component c, List<Component> parts) {
		parts.add(c);
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, parts);
	}

	/**
	 * The result is in depth-first order, root first, so get(0) is the first match in that walk.
	 */
	public static <T extends Component> List<T> find(Component root, Class<T> type) {
		Vector<Component> parts = new Vector<Component>();
		collect(root, parts);
		Vector<T> found = new Vector<T>();
		for (Component c : parts) if (type.isInstance(c)) found.add(type.cast(c));
		return found;
	}

	public static AbstractButton button(Component root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) if (b.getText().equals(text)) return b;
		throw new AssertionError("no button " + text);
	}

	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 tries 50 ms apart, about 10 s. On timeout it returns false rather than
		// throwing.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		return condition.getAsBoolean();
	}

	/** The game stand-in linked at the root, as the README has it; returns its log. */
	public static Path gameLog() throws Exception {
		Path link = Path.of("BattleJump");
		// NOFOLLOW_LINKS means an existing link is found even when its target is missing, and
		// createSymbolicLink would fail on it.
		if (!Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS)) Files.createSymbolicLink(link, Path.of("stubs/BattleJump"));
		return Path.of("BattleJump.log");
	}

	public static String read(Path file) throws Exception {
		// A missing file reads as empty, so waits can poll before it is written.
		return Files.exists(file) ? Files.readString(file) : "";
	}

	public static Path home(String file) {
		return Path.of(RestoreFile.getPath(file));
	}
}
