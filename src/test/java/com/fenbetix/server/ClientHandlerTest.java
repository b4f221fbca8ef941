/*
 * Tests the server end of the client link: a trap handled by ClientHandler must reach the socket
 * as a TrapUpdate marked no action, and messages the browser marshalls must unmarshall on the
 * server into the expected objects. The sent helper reads back the shared header of version, type
 * byte and message id, so each test sees only the content.
 */
package com.fenbetix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.monitor.WatchItemTableModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientHandlerTest
{
    @Test
    void importedTrapsReachTheClientMarkedNoAction() throws Exception
    {
        // Port 0 lets the system pick a free port; the client connects to it and accept returns
        // the server end given to the handler.
        try (ServerSocket listener = new ServerSocket(0);
             Socket client = new Socket("127.0.0.1", listener.getLocalPort());
             Socket accepted = listener.accept())
        {
            ClientHandler handler = new ClientHandler(accepted, null);
            // run() sets the connection when the client connects
            Field connection = ClientHandler.class.getDeclaredField("_client");
            connection.setAccessible(true);
            connection.set(handler, new ClientConnection(accepted));

            handler.handleTrap(new TrapContext(null), 1);

            DataInputStream in = new DataInputStream(client.getInputStream());
            // The header is read in order: version check, the type byte (1 for this trap update),
            // then the message id, which is skipped.
            assertTrue(Message.checkVersion(in));
            assertEquals(1, Message.unmarshallByte(in));
            in.readInt();
            assertTrue(TrapUpdate.unmarshall(in).isNoAction());
        }
    }

    @TempDir
    Path dir;

    /**
     * Marshalls the message and reads its header back, leaving the stream at the content.
     */
    private static DataInputStream sent(Message msg) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        msg.marshall(new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(Message.checkVersion(in));
        assertEquals(msg.getType(), Message.unmarshallByte(in));
        assertEquals(msg.getMsgID(), in.readInt());
        return in;
    }

    @Test
    void serverReadsTheTableModelAndTrapConfigTheBrowserSends() throws Exception
    {
        assertTrue(ServerMessage.unmarshall(sent(new WatchTableModelUpdate())) instanceof WatchItemTableModel);

        Path trapd = dir.resolve("trapd.xml");
        // The config is read from a copy in a temporary directory named by trapd.conf, and reset
        // is called after setting the property so that getInstance picks the copy up.
        Files.copy(Path.of("src/main/app/config/trapd.xml"), trapd);
        System.setProperty("trapd.conf", trapd.toString());
        TrapConfig.reset();
        try
        {
            TrapConfig config = (TrapConfig) ServerMessage.unmarshall(sent(new TrapdConfigUpdate(TrapConfig.getInstance())));
            assertEquals(TrapConfig.getInstance().getDefaultTrapPort(), config.getDefaultTrapPort());
            assertEquals("trapd", config.getRootElement().getName());
        }
        finally
        {
            // Cleared and reset in finally so later tests do not see this copy.
            System.clearProperty("trapd.conf");
            TrapConfig.reset();
        }
    }

    @Test
    void tableModelHoldingAnotherTypeIsRefused() throws Exception
    {
        WatchItemTableModel model = new WatchItemTableModel();
        assertNotNull(WatchTableModelUpdate.unmarshall(sent(new WatchTableModelUpdate(model))));

        // A File is not a watch item, so the list now holds another type and unmarshall must
        // return null.
        model.getWatchItemList().add(new File("rows.txt"));
        assertNull(WatchTableModelUpdate.unmarshall(sent(new WatchTableModelUpdate(model))));
    }
}
