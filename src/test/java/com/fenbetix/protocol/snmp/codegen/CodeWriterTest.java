package com.fenbetix.protocol.snmp.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodeWriterTest
{
    @TempDir
    Path base;

    /**
     * Merge is static state shared by all tests, so it is switched off after each one.
     */
    @AfterEach
    void mergeOff()
    {
        CodeWriter.setMerge(false);
    }

    /**
     * Counts overlapping hits too, because the search resumes one character after each hit.
     */
    private static int count(String text, String part)
    {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
            n++;
        return n;
    }

    private void writeGroup(String dir)
    {
        // Every test generates the same SystemGroup: two fields and a getter for _sysName.
        CodeWriter out = new CodeWriter(base.toString(), dir, "agent", "SystemGroup");
        out.startClass("SystemGroup");
        out.println("public class SystemGroup");
        out.openBrace();
        out.printMemberVar("protected String _sysName");
        out.printMemberVar("protected int _sysServices", "services");
        out.openMethod();
        out.println("public String getSysName()");
        out.openBrace();
        out.printReturn("_sysName");
        out.closeBrace();
        out.closeMethod();
        out.closeBrace();
        out.close();
    }

    @Test
    void mergeKeepsTheUsersCodeAndAddsOnlyMissingMembers() throws Exception
    {
        Path dir = Files.createDirectories(base.resolve("agent"));
        // The existing file already has _sysName with the user's value, the user's own getSysName,
        // and a hook method the generator does not produce.
        Files.write(dir.resolve("SystemGroup.java"), ("package agent;\n\npublic class SystemGroup {\n"
                + "    protected String _sysName = \"mine\";\n"
                + "    public String getSysName() { return \"user code\"; }\n"
                + "    public void hook() { }\n}\n").getBytes("UTF-8"));
        CodeWriter.setMerge(true);
        writeGroup(dir.toString());

        String merged = new String(Files.readAllBytes(dir.resolve("SystemGroup.java")), "UTF-8");
        assertTrue(merged.contains("\"user code\""), merged);
        assertTrue(merged.contains("hook()"), merged);
        // The field and getter that already exist are kept and not added again; only _sysServices
        // is new.
        assertEquals(1, count(merged, "_sysName ="), merged);
        assertEquals(1, count(merged, "getSysName()"), merged);
        assertTrue(merged.contains("int _sysServices"), merged);
    }

    @Test
    void withoutMergeTheClassIsWrittenAfresh() throws Exception
    {
        Path dir = Files.createDirectories(base.resolve("agent"));
        // Without merge the existing file is replaced whole, so hook() disappears.
        Files.write(dir.resolve("SystemGroup.java"), "package agent;\npublic class SystemGroup { public void hook() { } }\n".getBytes("UTF-8"));
        writeGroup(dir.toString());

        String written = new String(Files.readAllBytes(dir.resolve("SystemGroup.java")), "UTF-8");
        assertTrue(written.startsWith("package agent;"), written);
        assertTrue(written.contains("return _sysName;"), written);
        assertTrue(!written.contains("hook()"), written);
    }

    @Test
    void withoutMergeAClassThatDoesNotParseIsWrittenAfresh() throws Exception
    {
        Path dir = Files.createDirectories(base.resolve("agent"));
        // The existing file does not parse because hook( is never closed, and it is still
        // overwritten.
        Files.write(dir.resolve("SystemGroup.java"), "package agent;\npublic class SystemGroup { void hook( }\n".getBytes("UTF-8"));
        // Set explicitly, because the reset after each test does not cover the first test to run.
        CodeWriter.setMerge(false);
        writeGroup(dir.toString());

        String written = new String(Files.readAllBytes(dir.resolve("SystemGroup.java")), "UTF-8");
        assertTrue(written.contains("return _sysName;"), written);
    }
}
