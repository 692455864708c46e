package levelManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URI;
import java.util.List;

import javax.swing.TransferHandler;

import utils.SyncronizeLevels;

/**
 * Imports the files dropped on the level manager as one batch, whether they come as a file list
 * or as the "text/uri-list" text that Linux desktops send.
 */
public class MyTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;
    /**
     * Built once in the static block, since the DataFlavor constructor declares a checked
     * exception.
     */
    private static DataFlavor uriList;
    private BattleJumpLevelManager parent;
    static {
        try {
            uriList = new DataFlavor("text/uri-list;class=java.lang.String");
        } catch (Exception e) { }
    }
    public MyTransferHandler(BattleJumpLevelManager parent) {
        this.parent = parent;
    }
    public boolean canImport(TransferSupport support) {
        // Either flavor is enough to accept the drop.
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || support.isDataFlavorSupported(uriList);
    }
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        try {
            Transferable data = support.getTransferable();
            // The file list is preferred when both flavors are offered.
            if (data.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                for (Object file : (List<?>) data.getTransferData(DataFlavor.javaFileListFlavor)) {
                    parent.addLevel(((File) file).getPath());
                }
            } else {
                // One address a line; lines starting with "#" are comments in a uri-list.
                for (String line : ((String) data.getTransferData(uriList)).split("\n")) {
                    // Lines that are not file addresses, comments included, are skipped. trim
                    // removes the "\r" left by splitting on "\n".
                    if (line.startsWith("file:")) {
                        // Only the path of the address is kept, without scheme or host.
                        parent.addLevel(new URI(line.trim()).getRawPath());
                    }
                }
            }
        } catch (Exception e) {
            // A failed read or a bad address ends the import; levels added before it stay, and no
            // sync runs.
            return false;
        } finally {
            // Ends the batch, so the next import asks again.
            parent.neverAskMe = false;
        }
        // Sync runs once, after the whole batch, not once per file.
        new SyncronizeLevels();
        return true;
    }
}
