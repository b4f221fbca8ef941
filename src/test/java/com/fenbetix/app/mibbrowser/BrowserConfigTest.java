package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowserConfigTest
{
    @TempDir
    Path dir;

    @BeforeEach
    void loadShippedConfig() throws Exception
    {
        File config = dir.resolve("mibbrowser.xml").toFile();
        // The path is relative to the working directory, so the test must run from the project
        // root. The copy keeps the shipped file unchanged.
        Files.copy(Path.of("src/main/app/config/mibbrowser.xml"), config.toPath());
        MainFrame.loadConfig(config);
    }

    @Test
    void shippedTimeoutIsInSeconds()
    {
        // the session factory multiplies it by 1000
        assertEquals(5, MainFrame.getConfig().getSnmpTimeout());
    }

    @Test
    void bookmarkWithoutOperationIsReadBack()
    {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkName("uptime");
        bookmark.setBookmarkOID(".1.3.6.1.2.1.1.3.0");
        BookmarkStore store = new BookmarkStore();
        // No operation is set on this bookmark, so it must read back as not being one.
        store.saveBookmarks(bookmark);

        List bookmarks = store.getBookmarks();
        assertEquals(1, bookmarks.size());
        Bookmark read = (Bookmark) bookmarks.get(0);
        assertEquals(".1.3.6.1.2.1.1.3.0", read.getBookmarkOID());
        assertFalse(read.getIsOperation());
    }
}
