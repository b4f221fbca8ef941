package com.fenbetix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;
import com.fenbetix.app.mibbrowser.trapaction.RuleStore;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MonitorScheduler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

class WatchRoundTripTest
{
    @TempDir
    Path dir;

    @Test
    void watchesAndRulesGoThroughTheServerToTheDatabaseAndBack() throws Exception
    {
        // the browser's shipped config names the server 127.0.0.1
        File config = dir.resolve("mibbrowser.xml").toFile();
        Files.copy(Path.of("src/main/app/config/mibbrowser.xml"), config.toPath());
        MainFrame.loadConfig(config);
        // the database the build makes from conf/dbinit.sql, where the code looks for it
        File db = new File(MibBrowserUtil.getDbDirectory());
        // Any database left from an earlier run is removed first, so the counts below start from
        // the build's fresh copy.
        FileUtil.deleteDirectory(db);
        MibBrowserUtil.copyDirectory(new File("target/app/database"), db);
        // the server's scheduler, left in standby so that no watch is polled
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        // MonitorScheduler keeps its scheduler in a static field; putting this one there lets the
        // test check the triggers that the server creates.
        Field field = MonitorScheduler.class.getDeclaredField("_scheduler");
        field.setAccessible(true);
        field.set(null, scheduler);

        WatchItem watch = new WatchItem();
        watch.setName("uptime");
        watch.setOid(".1.3.6.1.2.1.1.3.0");
        // Exactly one watch and one rule are stored, and the lists read back through the server
        // must hold just these.
        ConfigStore.doSaveWatchItem(watch);
        ConfigFlags rule = new ConfigFlags();
        rule.setName("linkDown");
        RuleStore.doSaveRule(rule);

        ConnectionManager cm = ConnectionManager.getInstance();
        // The listener binds to the port and address the browser connects to, so cm.connect()
        // reaches the thread below.
        try (ServerSocket listener = new ServerSocket(NetworkServer.PORT, 1, InetAddress.getByName(MainFrame.getConfig().getServerIP())))
        {
            // the server's side of the connection, read as ClientHandler.run() reads it
            Thread server = new Thread(() -> {
                try (Socket accepted = listener.accept())
                {
                    ClientHandler handler = new ClientHandler(accepted, null);
                    Field connection = ClientHandler.class.getDeclaredField("_client");
                    connection.setAccessible(true);
                    connection.set(handler, new ClientConnection(accepted));
                    DataInputStream in = new DataInputStream(new BufferedInputStream(accepted.getInputStream()));
                    // Each message is a version check, a type byte and an int ID, followed by the
                    // body handleMessage reads. A failed check or a closed stream ends the loop.
                    while ( Message.checkVersion(in) )
                    {
                        handler.handleMessage(null, in, Message.unmarshallByte(in), in.readInt());
                    }
                }
                catch(Exception e)
                {
                    // the browser closed the connection
                }
            });
            // A daemon thread, so one still blocked in accept or read does not keep the JVM
            // running.
            server.setDaemon(true);
            server.start();
            cm.connect();

            List watches = ConfigStore.getWatchItems();
            assertEquals(1, watches.size());
            watch = (WatchItem) watches.get(0);
            watch.setName("sysUpTime");
            ConfigStore.updateWatchItem(watch);
            watches = ConfigStore.getWatchItems();
            assertEquals("sysUpTime", ((WatchItem) watches.get(0)).getName());
            // Updating a watch schedules it: afterwards there is a trigger keyed by the watch's
            // ID.
            assertTrue(scheduler.checkExists(TriggerKey.triggerKey(String.valueOf(watch.getID()))));

            ConfigStore.removeWatchItemByIDArray(new int[] {watch.getID()});
            assertTrue(ConfigStore.getWatchItems().isEmpty());
            // Removing the watch also deletes its trigger.
            assertFalse(scheduler.checkExists(TriggerKey.triggerKey(String.valueOf(watch.getID()))));

            Properties prop = new Properties();
            prop.setProperty("interval", "30");
            ConfigStore.replaceProperties(prop);
            // The replaced properties are read back through the server.
            assertEquals("30", ConfigStore.getProperties().getProperty("interval"));

            List rules = RuleStore.getRules();
            assertEquals(1, rules.size());
            assertEquals("linkDown", ((ConfigFlags) rules.get(0)).getName());
        }
        finally
        {
            // Disconnecting makes the server thread's read fail, which ends its loop. Shutting the
            // scheduler down stops its threads before later tests run.
            cm.disconnect();
            scheduler.shutdown();
        }
    }
}
