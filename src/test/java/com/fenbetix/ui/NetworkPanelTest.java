package com.fenbetix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkPanelTest
{
    @Test
    void newProjectNumbersAgentsFromTheGivenIp()
    {
        assertEquals("10.10.10.11", NetworkPanel.suggestNextIP("10.10.10.10"));
        // At 254 the number carries into the one before it and starts again at 1, so neither .255
        // nor .0 is handed out.
        assertEquals("10.10.11.1", NetworkPanel.suggestNextIP("10.10.10.254"));
        // A carry can ripple through more than one number: the 255 in the third place wraps to 0
        // and the second goes from 10 to 11.
        assertEquals("10.11.0.1", NetworkPanel.suggestNextIP("10.10.255.254"));
    }

    @Test
    void anIpThatIsNotFourNumbersGivesTheAnyAddress()
    {
        // Null, blank, three numbers, or a part that is not a number all give 0.0.0.0.
        assertEquals("0.0.0.0", NetworkPanel.suggestNextIP(null));
        assertEquals("0.0.0.0", NetworkPanel.suggestNextIP(" "));
        assertEquals("0.0.0.0", NetworkPanel.suggestNextIP("10.10.10"));
        assertEquals("0.0.0.0", NetworkPanel.suggestNextIP("10.10.10.x"));
    }

    @Test
    void projectEntriesResolveAgainstTheProjectFolderUnlessTheFileExists(@TempDir Path dir) throws Exception
    {
        // user.home is pointed at the temporary folder for this test and put back in finally,
        // because it is a JVM-wide property that other tests also see.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        try
        {
            File data = Files.createFile(dir.resolve("walk.xml")).toFile();
            // A path that already names an existing file comes back unchanged, whatever the
            // project folder is.
            assertEquals(data.getPath(), NetworkPanel.resolveDirectory(data.getPath(), "/elsewhere"));
            // A relative entry with no such file is joined onto the project folder.
            assertEquals("/proj/data/walk.xml", NetworkPanel.resolveDirectory("data/walk.xml", "/proj"));
        }
        finally
        {
            System.setProperty("user.home", home);
        }
    }
}
