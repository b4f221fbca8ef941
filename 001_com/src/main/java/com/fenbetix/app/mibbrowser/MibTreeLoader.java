/*
 * Loads MIB files on a background thread, splits each file into its ASN.1 modules, parses them and
 * attaches the resulting nodes to a Swing tree. run decides whether raw files need parsing and
 * hands over to loadRawMibs, which removes duplicate paths and calls the per-file addMibNode. That
 * method parses with loadMibInfo (comment stripping, splitting on a standalone END, parsing,
 * registering with MibUtil and MibTreeManager), writes per-module cache files, and builds tree
 * items plus an SNMPv1 TRAPs folder. Static collections shared by every loader record loaded files
 * and parsed modules; cleanupMibs resets them, and repaintAll rebuilds the whole tree from them.
 * In single-root mode, modules after the first are grafted into the first module's tree under one
 * root item.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpException;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CTreeNode;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibLoadChecker;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibTreeManager;
import com.fenbetix.util.NodeTree;
import com.fenbetix.util.MibTrap;
import com.fenbetix.util.StringUtil;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Runs as its own thread, so every tree change and cache write in run happens off the caller's
 * thread; error dialogs and load warnings are the only steps handed to the event thread with
 * invokeLater.
 */
public class MibTreeLoader extends Thread {
    /**
     * Cursor the tree had when this loader was built; run puts it back when loading ends.
     */
    final Cursor DEFAULT_CURSOR;
    private static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
    /**
     * Cache directory under the configuration directory, ending in a separator so file names can
     * be appended directly.
     */
    private static final String MIB_CACHE_PATH = MibBrowserUtil.getConfigDirectory() + File.separator + "data" + File.separator;
    /**
     * Used exactly as written, placeholder included, as the file that receives the serialized
     * module-info set.
     */
    public static final String MODULE_CACHE_FILE = MIB_CACHE_PATH + "MIB_#MODULE#_CACHE.DAT";
    public static final int MAX_NUM_OF_MIBS = 10;
    /**
     * Canonical paths of files whose modules have been processed; getMibs reads it and repaintAll
     * uses it to reload everything.
     */
    static HashSet _loadedMibs;
    private TreeNodeFactory _factory;
    private DisplayHintRegistry _firstMib;
    /**
     * Top tree item in single-root mode, built from the first module parsed; stays null in
     * per-module mode.
     */
    private MibTreeItem _rootNode;
    private boolean _isSingleRoot;
    String[] _fileNames;
    DefaultMutableTreeNode _parent;
    NodeTree _tree;
    private boolean _isLoadMib;
    private static Set _moduleInfo;
    /**
     * Every parsed module from every loaded file, in load order; removeMib drops one file's
     * modules again using _fileNameParsersMap.
     */
    private static ArrayList _loadedMibParsers;
    /**
     * Maps a file path to the Vector of modules parsed from it, so removeMib can find exactly
     * those modules.
     */
    private static HashMap _fileNameParsersMap;
    /**
     * Joins a file name and a module index to name the second and later modules of one file, e.g.
     * "IF-MIB.my_#919#_1".
     */
    public static final String DELIMITER = "_#919#_";

    /**
     * Stores the inputs for run; loadMib set to true makes run parse the raw files even when a
     * cache is available.
     */
    public MibTreeLoader(String[] fileNames, DefaultMutableTreeNode parentNode, NodeTree tree, TreeNodeFactory factory, boolean loadMib) {
        int flag = AppFlags.flag;
        this._firstMib = null;
        this._rootNode = null;
        this._isSingleRoot = false;
        this._isLoadMib = false;
        DisplayHintRegistry.setResolveSyntax(true);
        if (flag == 0) {
            if (this._isSingleRoot) {
                String[] loadedFiles = getMibs();
                String[] combined = new String[loadedFiles.length + fileNames.length];
                int i = 0;
                while (i < combined.length) {
                    if (i < loadedFiles.length) {
                        combined[i] = loadedFiles[i];
                    } else {
                        combined[i] = fileNames[i - loadedFiles.length];
                    }
                    ++i;
                }
                fileNames = combined;
                parentNode.removeAllChildren();
                MibTreeLoader.cleanupMibs();
            }
            this._fileNames = fileNames;
            this._parent = parentNode;
        }
        this._tree = tree;
        // Each new loader registers one more expansion listener on the same tree.
        TreeExpansionHandler treeListener = new TreeExpansionHandler(this._tree);
        this._tree.addTreeExpansionListener(treeListener);
        // Must be read before run changes the cursor, otherwise the wait cursor could be captured
        // and never cleared.
        this.DEFAULT_CURSOR = this._tree.getCursor();
        this._factory = factory;
        this._isLoadMib = loadMib;
    }

    /**
     * Detaches all children of the main tree's root without notifying the model; a later
     * nodeStructureChanged call refreshes the view.
     */
    public static void clearTree() {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) MainController.getTree().getModel().getRoot();
        rootNode.removeAllChildren();
    }

    /**
     * Rebuilds the tree from the previously loaded files plus the new ones; loadMib is true so
     * files are parsed again, and duplicate paths are skipped by loadRawMibs after canonicalizing.
     */
    public static void repaintAll(String[] fileNames) {
        AppLogger2.info("UIMibTree.repaintAll ...");
        String[] oldFiles = MibTreeLoader.getMibs();
        String[] allFiles = new String[oldFiles.length + fileNames.length];
        System.arraycopy(oldFiles, 0, allFiles, 0, oldFiles.length);
        System.arraycopy(fileNames, 0, allFiles, oldFiles.length, fileNames.length);
        // Shared state and the tree are cleared before the new loader starts, so modules from the
        // old load are not counted twice.
        MibTreeLoader.cleanupMibs();
        MibTreeLoader.clearTree();
        MibTreeLoader mibTreeBuilder = new MibTreeLoader(allFiles, (DefaultMutableTreeNode) MainController.getTree().getModel().getRoot(), MainController.getTree(), new MibTreeItemFactory(), true);
        mibTreeBuilder.start();
    }

    /**
     * Copies the loaded file names into an array in HashSet iteration order, which is not the
     * order they were loaded in.
     */
    public static String[] getMibs() {
        int flag = AppFlags.flag;
        String[] mibs = new String[_loadedMibs.size()];
        int idx = 0;
        Iterator iter = _loadedMibs.iterator();
        while (iter.hasNext() && flag == 0) {
            mibs[idx] = (String) iter.next();
            ++idx;
            if (flag == 0) continue;
        }
        return mibs;
    }

    /**
     * Serializes the whole set with Java serialization, replacing any earlier content; an
     * IOException is only logged, so callers carry on without a cache.
     */
    public static void writeModulesInfoToCacheFile(String fileName, Set moduleInfoSet) {
        try {
            ObjectOutputStream stream;
            File mibCache = new File(fileName);
            boolean existed = mibCache.exists();
            if (AppFlags.flag == 0 && !existed) {
                mibCache.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(fileName);
            stream = new ObjectOutputStream(out);
            stream.writeObject(moduleInfoSet);
            stream.flush();
            stream.close();
        } catch (IOException rex) {
            AppLogger2.error(rex);
        }
    }

    /**
     * Forgets one file: its name leaves _loadedMibs and its modules leave the parser list; tree
     * nodes that were already built are not touched.
     */
    public static void removeMib(String fileName) {
        _loadedMibs.remove(fileName);
        Vector mibs = (Vector) _fileNameParsersMap.get(fileName);
        if (mibs != null) {
            MibTreeLoader._loadedMibParsers.removeAll(mibs);
        }
    }

    /**
     * Empties all three shared collections; _moduleInfo stays as it is.
     */
    public static void cleanupMibs() {
        _loadedMibs.clear();
        _loadedMibParsers.clear();
        _fileNameParsersMap.clear();
    }

    @Override
    public void run() {
        AppLogger2.info("Created a UIMibTree. Thread:" + Thread.currentThread().getName());
        // firstTime is true when the cache folder is missing or empty, meaning nothing can come
        // from the cache.
        boolean firstTime = false;
        File cacheFolder = new File(MIB_CACHE_PATH);
        boolean cacheFolderExists = cacheFolder.exists();
        if (!cacheFolderExists) {
            firstTime = true;
            cacheFolder.mkdir();
        }
        File[] files = cacheFolder.listFiles();
        if (files.length == 0) {
            firstTime = true;
        }
        String fileName = null;
        BrowserConfig config = MainFrame.getConfig();
        // Read here, before any loading, because addMibNode and the grafting below depend on it.
        this._isSingleRoot = config.isSingleTreeRoot();
        Cursor normalCursor = this.DEFAULT_CURSOR;
        try {
            long start = System.currentTimeMillis();
            // The wait cursor is shown only if the tree has focus at this moment.
            boolean isFocusOwner = this._tree.hasFocus();
            if (isFocusOwner) {
                this._tree.setCursor(WAIT_CURSOR);
            }
            // Raw files are parsed when caching is off, when the caller asked for a reload, or
            // when the cache is empty; in every other case nothing is loaded in this method.
            if (!config.isMibCacheEnabled()) {
                this.loadRawMibs();
            } else if (this._isLoadMib) {
                this.loadRawMibs();
            } else if (firstTime) {
                this.loadRawMibs();
            }
            // Single-root mode: the shared root item is attached to the parent only once, after
            // all files have been processed.
            if (this._isSingleRoot && this._rootNode != null) {
                if (!this._parent.isNodeChild(this._rootNode)) {
                    DefaultMutableTreeNode child = null;
                    // With exactly two children, the second (e.g. the SNMPv1 TRAPs folder) is set
                    // aside so consolidateTopNodes, which only follows single-child chains, can
                    // collapse the module chain; it is added back afterwards.
                    if (this._rootNode.getChildCount() == 2) {
                        child = (MibTreeItem) this._rootNode.getChildAt(1);
                        this._rootNode.remove(child);
                    }
                    this._rootNode = this.consolidateTopNodes(this._rootNode);
                    String mibNodeName = this._rootNode.getUserObject().toString();
                    // Drops the first name segment of the collapsed label, e.g.
                    // "iso.org.dod.internet" becomes "org.dod.internet"; a label with no dot is
                    // kept unchanged.
                    int dotPos = mibNodeName.indexOf(".");
                    if (dotPos > 0 && dotPos < mibNodeName.length()) {
                        this._rootNode.setUserObject(mibNodeName.substring(dotPos + 1));
                    }
                    if (child != null) {
                        this._rootNode.add(child);
                    }
                    this._parent.add(this._rootNode);
                }
            }
            // Tells the tree that the parent's children changed, including nodes added by
            // addMibNode during loading.
            this._tree.nodeStructureChanged(this._parent);
            long end = System.currentTimeMillis();
            AppLogger2.info("Loading time = " + (end - start));
        } catch (SnmpException ex) {
            AppLogger2.error(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(), "Error during loading MIB: " + fileName, JOptionPane.ERROR_MESSAGE);
            AppLogger2.error(ex);
        } finally {
            // The cursor is restored only if the tree still has focus when loading ends.
            if (this._tree.hasFocus()) {
                this._tree.setCursor(normalCursor);
            }
        }
    }

    /**
     * Replaces the module-info set shown to other parts of the browser; loadRawMibs calls this
     * after every load.
     */
    public static void updateModulesInfo(Set updatedModulesInfo) {
        MibTreeLoader._moduleInfo = updatedModulesInfo;
    }

    public static Set getModulesInfo() {
        return MibTreeLoader._moduleInfo;
    }

    public static ArrayList getLoadedMibParsers() {
        return MibTreeLoader._loadedMibParsers;
    }

    /**
     * Synchronized on this loader only, so two loaders can still change the static collections at
     * the same time.
     */
    private synchronized void loadRawMibs() throws Exception {
        int flag = AppFlags.flag;
        String fileName = null;
        BrowserConfig config = MainFrame.getConfig();
        boolean lenientParsing = config.isLenientParsing();
        if (flag == 0) {
            lenientParsing = !lenientParsing;
        }
        boolean dirFilenameStatus = lenientParsing;
        // Canonical paths already handled in this call, so "a/../x.mib" and "x.mib" in the same
        // directory load once.
        HashSet<String> loadedFiles = new HashSet<String>();
        int i = 0;
        while (i < this._fileNames.length) {
            try {
                File file;
                fileName = this._fileNames[i];
                file = new File(fileName);
                boolean exists = file.exists();
                if (flag != 0) break;
                // Missing files are skipped without any message; the rest are canonicalized and
                // checked against loadedFiles.
                if (flag == 0) {
                    if (!exists && flag == 0) {
                        ++i;
                        continue;
                    }
                    fileName = file.getCanonicalFile().getAbsolutePath();
                    exists = loadedFiles.contains(fileName);
                }
                if (flag != 0 || !exists) {
                    if (MainFrame.getFrame() != null) {
                    }
                    loadedFiles.add(fileName);
                    // A file whose parse throws is logged and skipped, and the loop goes on to the
                    // next file; its modules are not added.
                    MibTreeLoader._loadedMibParsers.addAll(this.addMibNode(config, dirFilenameStatus, fileName));
                }
            } catch (Exception ex1) {
                AppLogger2.error("Error occurred when loading MIB: " + fileName);
            }
            ++i;
        }
        // Module info is written to the cache and published even when no file loaded.
        boolean isMibCacheEnabled = config.isMibCacheEnabled();
        if (isMibCacheEnabled) {
            MibTreeLoader.writeModulesInfoToCacheFile(MODULE_CACHE_FILE, SnmpMibUtil.getModulesInfo());
        }
        MibTreeLoader.updateModulesInfo(SnmpMibUtil.getModulesInfo());
    }

    /**
     * Writes each parsed module as its own serialized cache file, named after the file's base
     * name, e.g. "/mibs/IF-MIB.my" with two modules gives "IF-MIB.my" and "IF-MIB.my_#919#_1".
     */
    private void saveMibToCache(String fileName, Vector mibs) {
        int flag = AppFlags.flag;
        BrowserConfig config = MainFrame.getConfig();
        if (!config.isMibCacheEnabled()) {
            return;
        }
        try {
            // lastIndexOf returns -1 when there is no separator, so the whole name is used.
            String baseMibName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
            int size = mibs.size();
            int i = 0;
            while (i < size) {
                String mibCacheName;
                DisplayHintRegistry mib = (DisplayHintRegistry) mibs.get(i);
                String mibName = baseMibName;
                int n = i;
                if (flag != 0) break;
                if (n >= 1) {
                    mibName = mibName + DELIMITER + i;
                }
                File mibCache = new File(mibCacheName = MIB_CACHE_PATH + mibName);
                boolean existed = mibCache.exists();
                if (flag == 0 && !existed) {
                    // An existing cache file is overwritten by the FileOutputStream below.
                    mibCache.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(mibCacheName);
                ObjectOutputStream stream = new ObjectOutputStream(out);
                stream.writeObject(mib);
                stream.flush();
                stream.close();
                ++i;
                if (flag == 0) continue;
            }
            boolean isMibCacheEnabled = config.isMibCacheEnabled();
            if (!isMibCacheEnabled) return;
            MibTreeLoader.writeModulesInfoToCacheFile(MODULE_CACHE_FILE, SnmpMibUtil.getModulesInfo());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits one file into modules at each END that stands alone on its line, parses each block,
     * and returns the modules that parsed and passed MibLoadChecker; a file with no such END
     * returns an empty Vector.
     */
    public static Vector loadMibInfo(boolean lenientParsing, String fileName) throws Exception {
        AppLogger2.info("Load raw mib:" + fileName);
        Vector<DisplayHintRegistry> mibs = new Vector<DisplayHintRegistry>();
        File file = new File(fileName);
        boolean exists = file.exists();
        // A missing file only triggers this dialog; opening it below then fails and takes the
        // read-error path.
        if (!exists) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB (" + fileName + ") does not exist", MibBrowserUtil.getString("Warning"), JOptionPane.INFORMATION_MESSAGE);
        }
        int len = (int) file.length();
        byte[] content = new byte[len];
        try {
            FileInputStream in = new FileInputStream(fileName);
            in.read(content);
            in.close();
        } catch (IOException ex) {
            String helpMessage = "";
            // On Windows, if the leading character of os.version parses to 6 or more, the message
            // adds a hint to run with administrator rights.
            if (PingTracePanel.isWindows()) {
                String osVersion = System.getProperty("os.version");
                if (osVersion != null) {
                    String majorVersion = osVersion.substring(0, 1);
                    if (StringUtil.isDigit(majorVersion)) {
                    }
                    if (Integer.parseInt(majorVersion) >= 6) {
                        helpMessage = "If UAC is enabled, try starting MIB browser by right clicking the MIB browser icon and selecting \"Run as administrator\".";
                    }
                }
            }
            AppLogger2.error("Cannot read MIB file:" + fileName + "; Error:" + ex.getMessage());
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB (" + fileName + ") cannot be read. Probably it is a file permission issue. " + helpMessage, MibBrowserUtil.getString("Warning"), JOptionPane.INFORMATION_MESSAGE);
            // Thrown after the dialog so run only logs it instead of showing a second dialog.
            throw new SnmpException("Cannot read file:" + fileName);
        }
        // The byte content decides the charset, so UTF-16 files decode correctly before the text
        // searches below.
        String charset = DisplayHintRegistry.getCharset(content);
        String fileContent = new String(content, charset);
        if ("UTF-16LE".equals(charset) || "UTF-16BE".equals(charset)) {
            // drop the byte order mark
            if (fileContent.length() > 0 && fileContent.charAt(0) == 65279) {
                fileContent = fileContent.substring(1);
            }
        }
        // Comments are removed first, so "END" or "MACRO" inside a comment cannot split a module.
        fileContent = MibTreeLoader.stripComments(fileContent);
        boolean moreMibsToRead = true;
        int numberOfMibs = 0;
        while (true) {
            // Each pass works on what is left of fileContent after earlier modules were cut off,
            // so searches start from 0.
            int searchFrom = 0;
            // skip over MACRO definitions, whose END does not close the module
            while (true) {
                int macroNameStart = fileContent.indexOf(" MACRO ::=", searchFrom);
                if (macroNameStart < 1) {
                    break;
                }
                int beginPos = fileContent.indexOf("BEGIN", macroNameStart + 6);
                if (beginPos <= 1) {
                    break;
                }
                char beforeBegin = fileContent.charAt(beginPos - 1);
                // BEGIN must follow whitespace or '=' so a name that ends in "BEGIN" is not taken
                // for the keyword; any check that fails stops the macro skipping.
                if (beforeBegin != '\n' && beforeBegin != '\r' && beforeBegin != ' ' && beforeBegin != '=' && beforeBegin != '\t') {
                    break;
                }
                int macroEnd = fileContent.indexOf("END", beginPos);
                if (macroEnd <= 1) {
                    break;
                }
                char beforeEnd = fileContent.charAt(macroEnd - 1);
                if (beforeEnd != '\n' && beforeEnd != '\r' && beforeEnd != ' ' && beforeEnd != '\t') {
                    break;
                }
                // The next search starts just past this macro's END, so it is not treated as the
                // end of the module.
                searchFrom = macroEnd + 3;
            }
            // find the END that stands alone on its line
            int endPos;
            while (true) {
                endPos = fileContent.indexOf("END", searchFrom);
                if (endPos < 2) {
                    // No END left (or one within the first two characters) ends the file: the
                    // modules found so far are returned.
                    return mibs;
                }
                int startPos = -1;
                // Scans back to the line break before this END; startPos stays -1 if no break is
                // found after searchFrom.
                for (int j = endPos - 1; j > searchFrom; --j) {
                    char ch = fileContent.charAt(j);
                    if (ch == '\n' || ch == '\r') {
                        startPos = j;
                        break;
                    }
                }
                int lineEnd = -1;
                for (int k = endPos + 3; k < fileContent.length(); ++k) {
                    char ch = fileContent.charAt(k);
                    if (ch == '\n' || ch == '\r') {
                        lineEnd = k;
                        break;
                    }
                }
                String endLine;
                // With no line break after END, the line runs to the end of the text; starting at
                // startPos keeps the break, which trim removes.
                if (lineEnd <= 0) {
                    endLine = fileContent.substring(startPos);
                } else {
                    endLine = fileContent.substring(startPos + 1, lineEnd);
                }
                int commentStart = endLine.indexOf("--");
                // A line that starts with "--" is skipped whole by continuing the search at its
                // line break.
                if (commentStart == 0) {
                    searchFrom = lineEnd;
                    continue;
                }
                if (commentStart > 0) {
                    endLine = endLine.substring(0, commentStart);
                }
                // Only a line that trims to exactly "END" closes the module, e.g. "  END   --
                // done" qualifies but "ENDS" or "x END y" do not, and the search moves past those
                // three letters.
                if (!endLine.trim().equals("END")) {
                    searchFrom = endPos + 3;
                    continue;
                }
                break;
            }
            endPos += 3;
            // The block runs from the start of the remaining text through END, e.g. "A DEFINITIONS
            // ::= BEGIN ... END".
            String fileContentBlock = fileContent.substring(0, endPos).trim();
            if (endPos != fileContent.length()) {
                // The character right after END, normally the line break, is skipped; when END is
                // the last text, this block is the final one.
                fileContent = fileContent.substring(endPos + 1);
            } else {
                moreMibsToRead = false;
            }
            if (fileContentBlock.length() == 0) {
                break;
            }
            StringReader sr = new StringReader(fileContentBlock);
            String mibName = fileName;
            // Every block after the first gets an index suffix; a block that failed to parse still
            // advances the count, so the suffixes follow block positions.
            if (numberOfMibs > 0) {
                mibName = fileName + DELIMITER + numberOfMibs;
            }
            DisplayHintRegistry mib = null;
            try {
                // Lenient parsing and the name are passed on, so later errors and lookups refer to
                // the suffixed name.
                mib = DisplayHintRegistry.loadMib(sr, lenientParsing, mibName);
            } catch (Exception pex) {
                String errorMessage = pex.getMessage();
                // The assignment did not finish when loadMib throws, so mib is still null here and
                // the exception message is used.
                if (mib != null) {
                    errorMessage = mib.getErrorString();
                }
                // The dialog is shown on the event thread while this thread moves on to the next
                // block.
                SwingUtilities.invokeLater(new MibLoadErrorNotifier(fileName, errorMessage));
                AppLogger2.error(pex);
            }
            ++numberOfMibs;
            if (mib != null) {
                MibLoadChecker checker = new MibLoadChecker(mib, null);
                // When the checker asks to stop, this module is not kept and the remaining blocks
                // of the file are not read.
                if (checker.stopFurtherProcessing()) {
                    break;
                }
                mibs.addElement(mib);
                // The same module goes into MibUtil's registry, where SnmpSession.snmpGetTable
                // looks up the table's columns, and into MibTreeManager, where SnmpMibUtil looks up
                // names and OIDs.
                try {
                    MibUtil.loadMib(new StringReader(fileContentBlock), true, mibName);
                    MibTreeManager.loadMib(new StringReader(fileContentBlock), mibName);
                } catch (IOException | MibParseException ex) {
                    // A failure here is only logged; the module stays in the returned Vector and
                    // in the tree.
                    AppLogger2.error(ex);
                }
            }
            sr.close();
            if (!moreMibsToRead) break;
        }
        return mibs;
    }

    /**
     * Puts one module into the tree: in single-root mode its subtree is grafted into the first
     * module and its traps go under the shared root, otherwise it gets its own consolidated item
     * under the parent.
     */
    private void addMibNode(DisplayHintRegistry mib) {
        if (this._firstMib == null) {
            this._firstMib = mib;
        } else if (this._isSingleRoot && mib != this._firstMib) {
            MibNode topMibTree = mib.getRoot();
            if (topMibTree != null) {
                CTreeNode otherTopTree = topMibTree.getFirstChild();
                if (otherTopTree != null) {
                    this._firstMib.addOtherSubTree((MibNode) otherTopTree.getFirstChild());
                }
            }
        }
        if (this._isSingleRoot) {
            this.addSnmpV1TrapNodes(this._rootNode, mib);
            return;
        }
        // The new item is consolidated before being added, e.g. a chain "iso" → "org" → "dod" with
        // one child each becomes one item named "iso.org.dod".
        MibTreeItem mibNode = this.consolidateTopNodes(this._factory.createTreeNode(mib.getRoot().getName().toString(), mib.getRoot()));
        this.addSnmpV1TrapNodes(mibNode, mib);
        this._parent.add(mibNode);
    }

    /**
     * Parses one file, records its modules for removeMib, caches them, builds their tree nodes and
     * marks the file as loaded in the config and in _loadedMibs.
     */
    private Vector addMibNode(BrowserConfig config, boolean lenientParsing, String fileName) throws Exception {
        AppLogger2.info("To load MIB: " + fileName);
        Vector mibs = MibTreeLoader.loadMibInfo(lenientParsing, fileName);
        _fileNameParsersMap.put(fileName, mibs);
        this.saveMibToCache(fileName, mibs);
        int size = mibs.size();
        int i = 0;
        while (i < size) {
            DisplayHintRegistry mib = (DisplayHintRegistry) mibs.get(i);
            String errorString = mib.getErrorString();
            if (errorString != null) {
                // Parse warnings are shown on the event thread only when lenient parsing is off in
                // the config.
                if (!config.isLenientParsing()) {
                    SwingUtilities.invokeLater(new MibLoadWarningRunnable(this, fileName, errorString));
                }
            }
            // The shared root item is built from the first module seen, which is also the one the
            // other modules are grafted into.
            if (this._isSingleRoot && this._firstMib == null) {
                this._firstMib = mib;
                if (mib != null) {
                    this._rootNode = this._factory.createTreeNode(mib.getRoot().getName().toString(), mib.getRoot());
                }
            }
            this.addMibNode(mib);
            ++i;
        }
        // Reached only if parsing did not throw, so a failed file is neither added to the config
        // nor marked loaded.
        config.addMib(fileName, false);
        MibTreeLoader._loadedMibs.add(fileName);
        return mibs;
    }

    /**
     * Collects the module's traps that have no tree node yet under one "SNMPv1 TRAPs" folder of
     * root, reusing that folder if root already has one.
     */
    private void addSnmpV1TrapNodes(MibTreeItem root, DisplayHintRegistry mib) {
        if (root == null) {
            return;
        }
        Vector traps = mib.getTraps();
        boolean trapAdded = false;
        MibNode trapsNode = null;
        // Enterprise name to OID, cached for this one call so each enterprise is looked up in the
        // module only once.
        HashMap<String, String> trapToEntPrisesMap = new HashMap<String, String>();
        int i = 0;
        while (i < traps.size()) {
            MibTrap snmpV1Trap = (MibTrap) traps.get(i);
            if (snmpV1Trap.getMibTreeNode() == null) {
                if (!trapAdded) {
                    trapAdded = true;
                    MibTreeItem existingTrapsItem = null;
                    String trapsFolderName = "<html><font color=\"red\">" + MibBrowserUtil.getString("SNMPv1 TRAPs") + "</font>";
                    Enumeration children = root.children();
                    while (children.hasMoreElements()) {
                        MibTreeItem node = (MibTreeItem) children.nextElement();
                        // The folder is found by comparing the full HTML label string, so the
                        // label built above must match exactly.
                        if (node.getUserObject().equals(trapsFolderName)) {
                            existingTrapsItem = node;
                            break;
                        }
                    }
                    if (existingTrapsItem != null) {
                        trapsNode = existingTrapsItem.getMibTreeNode();
                    } else {
                        trapsNode = new TrapNode(trapsFolderName, true);
                        MibTreeItem nodeToBeAdded = this._factory.createTreeNode(trapsFolderName, trapsNode);
                        root.add(nodeToBeAdded);
                    }
                }
                int genericTrapCode;
                long specificTrapCode = 0L;
                String enterPriseName = snmpV1Trap.getEnterprise();
                // Enterprise "snmp" marks a generic trap whose number is the generic code; any
                // other enterprise gives generic code 6 with the trap number as the specific code.
                if ("snmp".equals(enterPriseName)) {
                    genericTrapCode = snmpV1Trap.getTrapNumber();
                } else {
                    genericTrapCode = 6;
                    specificTrapCode = snmpV1Trap.getTrapNumber();
                }
                String enterPriseOid = null;
                if (genericTrapCode < 6) {
                    // Generic codes 0 to 5 map to the standard SNMPv2 notification OIDs, e.g. code
                    // 0 gives ".1.3.6.1.6.3.1.1.5.1" and code 5 gives ".1.3.6.1.6.3.1.1.5.6".
                    enterPriseOid = ".1.3.6.1.6.3.1.1.5." + (genericTrapCode + 1);
                }
                if (enterPriseOid == null) {
                    enterPriseOid = trapToEntPrisesMap.get(enterPriseName);
                }
                if (enterPriseOid == null) {
                    // An enterprise name the module's tree does not contain leaves the trap
                    // without an OID and without the OID in its label.
                    MibNode enterpriseNode = mib.getRoot().searchIgnoreCase(enterPriseName);
                    if (enterpriseNode != null) {
                        enterPriseOid = enterpriseNode.getOID().toString();
                        trapToEntPrisesMap.put(enterPriseName, enterPriseOid);
                    }
                }
                if (enterPriseOid != null) {
                    enterPriseName = enterPriseName + " (" + enterPriseOid + ")";
                }
                TrapNode trapDefinitionTreeNode = new TrapNode(snmpV1Trap.getName(), enterPriseName, genericTrapCode, specificTrapCode, snmpV1Trap.getDescription(), snmpV1Trap.getVariables());
                if (enterPriseOid != null) {
                    if (genericTrapCode == 6) {
                        // Enterprise-specific traps get OID enterprise.0.specific, e.g. enterprise
                        // ".1.3.6.1.4.1.99" with specific code 3 gives ".1.3.6.1.4.1.99.0.3".
                        trapDefinitionTreeNode.setOID(enterPriseOid + ".0." + specificTrapCode);
                    } else {
                        trapDefinitionTreeNode.setOID(enterPriseOid);
                    }
                }
                // trapsNode is set the first time a trap needs a node, so it is never null here.
                trapsNode.appendChild(trapDefinitionTreeNode);
            }
            ++i;
        }
    }

    /**
     * Walks down while each node has exactly one child, joining their labels with dots, and
     * renames and returns the first node with zero or several children; it stays attached to its
     * former parent until the caller adds it elsewhere.
     */
    public MibTreeItem consolidateTopNodes(MibTreeItem rootNode) {
        StringBuffer topMibName = new StringBuffer();
        while (rootNode != null) {
            if (rootNode.getChildCount() != 1) break;
            topMibName.append((String) rootNode.getUserObject()).append('.');
            rootNode = (MibTreeItem) rootNode.getFirstChild();
        }
        topMibName.append((String) rootNode.getUserObject());
        rootNode.setUserObject(topMibName.toString());
        return rootNode;
    }

    /**
     * Drops blank lines, trims each line, and removes "--" comments (to the end of the line, or up
     * to the next "--" on that line) while keeping "--" inside quoted text; lines are rejoined
     * with "\r\n".
     */
    static String stripComments(String content) {
        BufferedReader bfr = new BufferedReader(new StringReader(content));
        StringBuffer strippedContent = new StringBuffer(content.length());
        try {
            // true while inside a quoted text that spans several lines
            boolean inQuotedText = false;
            String line;
            while ((line = bfr.readLine()) != null) {
                String trimmedLine = line.trim();
                if (trimmedLine.length() == 0) continue;
                boolean quotedLine = false;
                boolean inDoubleQuote = false;
                int indexOfDoubleQuote = trimmedLine.indexOf("\"");
                if (!inQuotedText) {
                    int commentStart = trimmedLine.indexOf("--");
                    if (commentStart < 0 || commentStart > indexOfDoubleQuote) {
                        if (indexOfDoubleQuote > 0) {
                            String textBeforeQuote = trimmedLine.substring(0, indexOfDoubleQuote).trim();
                            // A single token before the quote, e.g. DESCRIPTION "text", marks the
                            // line as opening quoted text; text containing spaces before the quote
                            // does not.
                            if (textBeforeQuote.indexOf(" ") < 0 && textBeforeQuote.indexOf("\t") < 0) {
                                quotedLine = true;
                            }
                        }
                        if (indexOfDoubleQuote == 0 || quotedLine) {
                            int doubleQuoteInd = trimmedLine.indexOf("\"", indexOfDoubleQuote + 1);
                            // No closing quote on this line starts quoted text across lines; with
                            // a closing quote, inDoubleQuote keeps the general stripping below off
                            // for this line only.
                            if (doubleQuoteInd > commentStart || doubleQuoteInd < 0) {
                                inQuotedText = true;
                                inDoubleQuote = doubleQuoteInd >= 0;
                            }
                            if (inDoubleQuote) {
                                int lastCommentStart = trimmedLine.lastIndexOf("--");
                                // Only a "--" after the closing quote is cut, e.g. DESCRIPTION
                                // "a--b" -- note becomes DESCRIPTION "a--b" .
                                if (lastCommentStart > doubleQuoteInd) {
                                    trimmedLine = trimmedLine.substring(0, lastCommentStart);
                                }
                            }
                        }
                    }
                } else if (indexOfDoubleQuote >= 0) {
                    inQuotedText = false;
                    // The text up to and including the closing quote is written as its own line,
                    // and what follows is handled like normal text.
                    strippedContent.append(trimmedLine.substring(0, indexOfDoubleQuote + 1)).append("\r\n");
                    trimmedLine = trimmedLine.substring(indexOfDoubleQuote + 1);
                    if (trimmedLine.trim().length() == 0) {
                        continue;
                    }
                }
                if (!inQuotedText) {
                    int commentStart = trimmedLine.indexOf("--");
                    if (commentStart >= 0) {
                        int commentEnd = trimmedLine.indexOf("--", commentStart + 2);
                        // A second "--" closes an inline comment, e.g. "a -- x -- b" becomes "a
                        // b"; without it the rest of the line is dropped.
                        if (commentEnd <= 0) {
                            trimmedLine = trimmedLine.substring(0, commentStart);
                        } else {
                            trimmedLine = trimmedLine.substring(0, commentStart) + trimmedLine.substring(commentEnd + 2);
                        }
                    }
                }
                // Ends the temporary quoted state set for a single-line string, so the next line
                // is stripped again.
                if (inDoubleQuote) {
                    inQuotedText = false;
                }
                strippedContent.append(trimmedLine).append("\r\n");
            }
            bfr.close();
        } catch (IOException ex) {
            AppLogger2.error(ex);
        }
        return strippedContent.toString();
    }

    static {
        // The shared collections exist before any loader runs; module info stays null until the
        // first updateModulesInfo.
        MibTreeLoader._loadedMibs = new HashSet();
        MibTreeLoader._moduleInfo = null;
        MibTreeLoader._loadedMibParsers = new ArrayList();
        MibTreeLoader._fileNameParsersMap = new HashMap();
    }
}
