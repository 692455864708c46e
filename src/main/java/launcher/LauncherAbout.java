/*
 * A tab panel showing the translated about text in one label; getTitle gives the translated tab
 * title for the launcher's tabbed pane.
 */
package launcher;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LauncherAbout extends JPanel {
	private static final long serialVersionUID = 1L;
	private String title;

	public LauncherAbout() {
		title = LangManager.getInstance().getWord("About");

		add(new JLabel(LangManager.getInstance().getWord("AboutText")));
	}

	public String getTitle() {
		return this.title;
	}
}
