/*
 * Shows a window listing the custom levels stored under Levels/Custom and lets the user import,
 * delete, play or edit them. The list is never edited in place: readLevels rebuilds it from the
 * directory after every change, so the directory decides what is shown. Paths from command-line
 * arguments or the file chooser go through addLevel, which accepts .bjl files or .zip archives and
 * asks before overwriting a level of the same name. Play and edit start external executables on
 * background threads and pass the selected name. The menu bar and the toolbar both route their
 * actions to these public methods.
 */
package levelManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import launcher.OptionsManager;

import utils.RestoreFile;
import utils.SyncronizeLevels;
import utils.Unzip;
import utils.Utils;

public class BattleJumpLevelManager extends JFrame {
    private static final long serialVersionUID = 1L;
    private JList list;
    private DefaultListModel listModel;
    /**
     * When true, addLevel skips the overwrite dialog and reuses the answer stored in replace. It
     * is set to false again after each batch (argument list, zip archive or chooser selection), so
     * the next batch asks again.
     */
    public boolean neverAskMe = false;
    /**
     * Holds the last overwrite answer, which later conflicts reuse while neverAskMe is true. It
     * starts as false.
     */
    private boolean replace = false;

    public BattleJumpLevelManager() {
        init();
        readLevels();
    }
    /**
     * Imports each argument as a level path, skipping the literal argument "/bin/". It then clears
     * the remember-choice flag and synchronizes the levels.
     */
    public BattleJumpLevelManager(String[] args) {
        // Builds the window and lists the existing levels before any import, so each readLevels
        // call made by addLevel refreshes a model that already exists.
        this();
        for (int i = 0; i < args.length; i++) {
            if (!args[i].equals("/bin/")) {
                addLevel(args[i]);
            }
        }
        neverAskMe = false;
        new SyncronizeLevels();
    }
    public void init() {
        // The default locale is set from the options before any dialog or label text is built, so
        // JOptionPane buttons use the same language.
        Locale.setDefault(OptionsManager.getInstance().getLocale());
        JOptionPane.setDefaultLocale(Locale.getDefault());
        try {
            // If the system look and feel cannot be installed, the error is ignored and the
            // default one stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) { }
        setTitle(LangManager.getInstance().getWord("Title"));
        setSize(600, 400);
        setResizable(true);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // The icon path is resolved relative to the directory returned by Utils.getPath().
        setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Logo/levelManager-16.png")).getImage());
        setLocationRelativeTo(getParent());
        JComponent cp = (JComponent)getContentPane();
        cp.setTransferHandler(new MyTransferHandler(this));
        list = new JList();
        listModel = new DefaultListModel();
        list.setModel(listModel);
        // Single-interval selection lets the user select several adjacent rows, which delLevel's
        // multiple-deletion branch relies on.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        setJMenuBar(new LevelManagerMenuBar(this));
        add(new LevelManagerToolBar(this), BorderLayout.EAST);
        add(new JScrollPane(list), BorderLayout.CENTER);
        setVisible(true);
        new SyncronizeLevels();
    }
    /**
     * Shows only names that end in .bjl and split into exactly three dot-separated parts, without
     * the extension. For example, "forest.v2.bjl" splits into forest, v2 and bjl and is shown as
     * "forest.v2". "forest.bjl" (two parts) and "a.b.c.bjl" (four parts) are left out.
     */
    public void readLevels() {
        listModel.clear();
        File levelDirectory = new File(RestoreFile.getPath("Levels/Custom"));
        String[] levelFileList = levelDirectory.list();
        for (int i = 0; i < levelFileList.length; i++) {
            if (levelFileList[i].endsWith(".bjl")) {
                String[] temp = levelFileList[i].split("\\.");
                if (temp.length == 3) {
                    listModel.addElement(temp[0] + "." + temp[1]);
                }
            }
        }
    }
    public void addLevel(String file) {
        // The path is normalized first: each %20 becomes a space and line breaks are removed, so
        // "My%20Level.v1.bjl\r\n" becomes "My Level.v1.bjl".
        File myFile = new File(file.replaceAll("%20", " ").replaceAll("\\n", "").replaceAll("\\r", ""));
        if (myFile.getName().endsWith(".bjl")) {
            String[] temp = myFile.getName().split("\\.");
            // This is the same three-part rule that readLevels uses, so any file accepted here
            // appears in the list after the move.
            if (temp.length == 3) {
                try {
                    // Comparing canonical paths makes a file that already sits in Levels/Custom
                    // get the already-registered message instead of being moved onto itself.
                    if (!myFile.getCanonicalFile().equals(new File(RestoreFile.getPath("Levels/Custom/" + myFile.getName())).getCanonicalFile())) {
                        boolean erase = false;
                        File alreadyExists = new File(RestoreFile.getPath("Levels/Custom/" + myFile.getName()));
                        if (alreadyExists.isFile()) {
                            // ok starts as the remembered answer and erase records that a conflict
                            // exists. When neverAskMe is set, the dialog is skipped and ok keeps
                            // that remembered answer.
                            boolean ok = replace; erase = true;
                            if (!neverAskMe) {
                                JCheckBox cb = new JCheckBox(LangManager.getInstance().getWord("RememberThisChoice"));
                                JPanel jp = new JPanel(new BorderLayout());
                                jp.add(new JLabel(LangManager.getInstance().getWord("LevelSameName")), BorderLayout.NORTH);
                                jp.add(new JLabel(" "), BorderLayout.CENTER);
                                jp.add(cb, BorderLayout.SOUTH);
                                ok = JOptionPane.showConfirmDialog(null,jp,myFile.getName(),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                                // The checkbox decides whether later conflicts in the same batch
                                // skip the dialog.
                                neverAskMe = cb.isSelected();
                            }
                            if (!ok) {
                                replace = false;
                            } else {
                                replace = true;
                                try {
                                    alreadyExists.delete();
                                    // The preview image shares the level's base name, so it is
                                    // removed together with the replaced level.
                                    new File(RestoreFile.getPath("Images/Previews/Custom/" + myFile.getName().replaceAll("\\.bjl$", ".png"))).delete();
                                } catch (Exception e) { }
                            }
                        }
                        // The move happens when there was no conflict or the user agreed to
                        // overwrite. Declining leaves both the incoming file and the existing
                        // level untouched.
                        if (replace || !erase) {
                            Utils.Move(myFile, new File(RestoreFile.getPath("Levels/Custom/" + myFile.getName())));
                            // The list is rebuilt after each move, so every file in a batch shows
                            // up as soon as it lands.
                            readLevels();
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("AlreadyRegistred"), file, JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("ErrorDuringTransfert"), file, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("NotABattleJumpLevel"), file, JOptionPane.ERROR_MESSAGE);
            }
        } else if (myFile.getName().endsWith(".zip")) {
            String destination = RestoreFile.getPath("Tmp");
            new Unzip(file, destination);
            File directory = new File(destination);
            for (File content : directory.listFiles()) {
                if (content.getName().endsWith(".bjl"))
                    this.addLevel(content.getPath());
            }
            neverAskMe = false;
        } else {
            JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("NotABJL"), file, JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Each chosen file goes through addLevel(String). The flag reset afterwards makes the next
     * chooser batch ask again about conflicts.
     */
    public void addLevel() {
        try {
            JFileChooser file = new JFileChooser();
            file.setMultiSelectionEnabled(true);
            if (file.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                File[] files = file.getSelectedFiles();
                for (int i = 0; i < files.length; i++) {
                    addLevel(files[i].getPath());
                }
                neverAskMe = false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("ErrorDuringTransfert"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
        }
        // Synchronization runs whether the chooser was approved, cancelled or failed.
        new SyncronizeLevels();
    }
    /**
     * When several rows are selected, one confirmation covers them all. Each level's .bjl and its
     * preview .png are then deleted, and an error on one entry is ignored so the remaining entries
     * are still processed.
     */
    public void delLevel() {
        if (list.getSelectedIndices().length > 1) {
            int message = JOptionPane.showConfirmDialog(null, LangManager.getInstance().getWord("ReallyDeleteMultiple"), LangManager.getInstance().getWord("Confirmation"), JOptionPane.YES_NO_OPTION);
            if (message == JOptionPane.YES_OPTION) {
                for (Object selectedValue : list.getSelectedValues()) {
                    String level = (String) selectedValue;
                    try {
                        File sel = new File(RestoreFile.getPath("Levels/Custom/" + level + ".bjl"));
                        sel.delete();
                        new File(RestoreFile.getPath("Images/Previews/Custom/" + level + ".png")).delete();
                    } catch (Exception e) { }
                }
                readLevels();
                new SyncronizeLevels();
            }
        } else {
            // A single selected row gets its own confirmation. getSelectedIndex returns -1 when
            // nothing is selected, which leads to the no-selection message.
            int i = list.getSelectedIndex();
            if (i>=0) {
                try {
                    int message = JOptionPane.showConfirmDialog(null, LangManager.getInstance().getWord("ReallyDelete"), LangManager.getInstance().getWord("Confirmation"), JOptionPane.YES_NO_OPTION);
                    if (message == JOptionPane.YES_OPTION) {
                        // File names are rebuilt by appending the extension to the displayed name,
                        // the reverse of the stripping done in readLevels.
                        File level = new File(RestoreFile.getPath("Levels/Custom/"+list.getSelectedValue()+".bjl"));
                        File image = new File(RestoreFile.getPath("Images/Previews/Custom/"+list.getSelectedValue()+".png"));
                        level.delete();
                        image.delete();
                        readLevels();
                        new SyncronizeLevels();
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("LevelDoesNotExists"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("NoLevelSelected"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Starts the game executable with the displayed level name, without .bjl, as its argument. The
     * .exe name is chosen when the file separator is a backslash.
     */
    public void playLevel() {
        int i = list.getSelectedIndex();
        if (i>=0) {
            try {
                // The selected value is read before the thread starts, so a later selection does
                // not change the level played.
                final String level = (String) list.getSelectedValue();
                // exec runs on its own thread, so the window stays responsive. A failure inside
                // the thread is caught there and shows no message.
                Thread run = new Thread() {
                    public void run() {
                        try {
                            Runtime runtime = Runtime.getRuntime();
                            if (System.getProperty("file.separator").equals("\\")) {
                                runtime.exec(new String[] {new Utils().getPath() + "../../BattleJump.exe", level});
                            } else {
                                runtime.exec(new String[] {new Utils().getPath() + "../../BattleJump", level});
                            }
                        } catch (Exception e) { }
                    }
                };
                run.start();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("LevelDoesNotExists"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("NoLevelSelected"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Opens the level download page in a browser, choosing the French page when the default
     * language is "fr" and the English page otherwise. With a "/" separator it runs two browser
     * commands; otherwise it uses cmd /c start.
     */
    public void downloadLevel() {
        try {
            Thread run = new Thread() {
                public void run() {
                    try {
                        Runtime runtime = Runtime.getRuntime();
                        if (System.getProperty("file.separator").equals("/")) {
                            if (Locale.getDefault().getLanguage().equals("fr")) {
                                runtime.exec("firefox http://www.game-site.example/unofficialLevels-fr-level-manager.html");
                                runtime.exec("safari http://www.game-site.example/unofficialLevels-fr-level-manager.html");
                            } else {
                                runtime.exec("firefox http://www.game-site.example/unofficialLevels-en-level-manager.html");
                                runtime.exec("safari http://www.game-site.example/unofficialLevels-en-level-manager.html");
                            }
                        } else {
                            if (Locale.getDefault().getLanguage().equals("fr")) {
                                runtime.exec("cmd /c start http://www.game-site.example/unofficialLevels-fr-level-manager.html");
                            } else {
                                runtime.exec("cmd /c start http://www.game-site.example/unofficialLevels-en-level-manager.html");
                            }
                        }
                    } catch (Exception e) { }
                }
            };
            run.start();
        } catch (Exception e) { }
    }
    /**
     * Unlike playLevel, this appends .bjl to the name passed to the editor executable.
     */
    public void editLevel() {
        int i = list.getSelectedIndex();
        if (i>=0) {
            try {
                final String level = (String) list.getSelectedValue();
                Thread run = new Thread() {
                    public void run() {
                        try {
                            Runtime runtime = Runtime.getRuntime();
                            if (System.getProperty("file.separator").equals("\\")) {
                                runtime.exec(new String[] {new Utils().getPath() + "../../BattleJumpEditor.exe", level + ".bjl"});
                            } else {
                                runtime.exec(new String[] {new Utils().getPath() + "../../BattleJumpEditor", level + ".bjl"});
                            }
                        } catch (Exception e) { }
                    }
                };
                run.start();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("LevelDoesNotExists"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("NoLevelSelected"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Exactly one argument opens the manager without importing anything. Any other count,
     * including none, goes through the argument constructor; with zero arguments its loop simply
     * adds nothing.
     */
    public static void main(String[] args) {
        if (args.length == 1) {
            new BattleJumpLevelManager();
        } else {
            new BattleJumpLevelManager(args);
        }
    }
}
