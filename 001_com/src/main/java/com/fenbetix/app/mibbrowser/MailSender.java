/*
 * Builds and sends email over SMTP with JavaMail, keeping one shared Session in a static field
 * that is created lazily from the primary or secondary server settings in the application
 * configuration. sendMails merges duplicate recipients, makes sure a session exists through
 * configureMailSession, and builds either a plain message or a multipart one with an optional PDF
 * attachment. It then connects with or without credentials and sends. On a failure it discards the
 * session and, when a secondary server is configured and a retry is allowed, calls itself once
 * with the other server. sendTestEmail builds its own session from the values passed in and leaves
 * the shared one alone; every outcome comes back as a MailResult holding a Boolean and an error
 * message rather than as an exception.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.EmailUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.protocol.snmp.SnmpOctetString;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.AuthenticationFailedException;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class MailSender
{
    /**
     * Class name stored as mail.smtp.socketFactory.class when SSL is chosen, so the SMTP
     * connection is opened over SSL from the start instead of being upgraded with STARTTLS.
     */
    public static final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
    /**
     * Session shared by all sendMails calls. Null means it has not been configured yet, or it was
     * discarded after a failed send or by resetSession.
     */
    private static Session _session;
    public static final String PLAIN_TEXT = "text/plain";
    public static final String HTML = "text/html";

    /**
     * Single-recipient shortcut that starts with the primary server and allows one fallback to the
     * secondary.
     */
    public static MailResult sendMail(String subject, String content, String address, byte[] bytes, String type)
    {
        return sendMails(subject, content, new String[]{address}, bytes, type, true, true);
    }

    /**
     * Drops the cached session so the next sendMails builds a new one from the current
     * configuration, which picks up changed SMTP settings.
     */
    public static void resetSession()
    {
        AppLogger2.info("Email session has been reset.");
        _session = null;
    }

    /**
     * Joins the addresses with a comma after each one, keeping only the last occurrence of an
     * exact, case-sensitive duplicate. For example, {"a","b","a"} gives "b,a," because the first
     * "a" finds a later equal entry and is skipped. An empty array gives an empty string.
     */
    private static String merageAddress(String[] addresses)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < addresses.length; i++)
        {
            boolean find = false;
            int j = i + 1;
            while (j < addresses.length)
            {
                if (addresses[i].equals(addresses[j]))
                {
                    find = true;
                    break;
                }

                j++;
                if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                    break;
            }
            if (!find)
            {
                buffer.append(addresses[i]);
                buffer.append(",");
            }
            if (AppFlags.flag != 0)
                break;
        }
        return buffer.toString();
    }

    public static MailResult sendMails(String subject, String content, String[] addresses, byte[] bytes, String type)
    {
        return sendMails(subject, content, addresses, bytes, type, true, true);
    }

    public static MailResult sendMails(String subject, String content, String[] addresses, byte[] bytes, String type,
        boolean isPrimary, boolean sendBySecondary)
    {
        String addressStr = merageAddress(addresses);
        // String.split drops trailing empty strings, so the final comma adds no empty element and
        // addresses holds the de-duplicated list that a retry reuses.
        addresses = addressStr.split(",");
        // messsageType is the caller's MIME type plus the charset. It chooses between simple and
        // multipart content below and is passed as the type on a secondary retry.
        String messsageType = type + "; charset=" + getEncoding();
        MailResult rst = new MailResult(Boolean.TRUE);
        Session session = null;

        // A switch on a constant always runs its default branch; here it only scopes the session
        // setup, whose failures return early.
        switch (0)
        {
            default:
                try
                {
                    session = getSession();

                    if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                    {
                        if (session == null)
                        {
                            AppLogger2.error("no available email session");
                            rst.setValue(Boolean.FALSE);
                            rst.setErrorMessage("No available email session. ");
                            return rst;
                        }
                    }
                    else
                    {
                        // With the flag at zero, a missing session is built from the primary or
                        // secondary settings according to isPrimary, while an existing session is
                        // reused and rst stays TRUE.
                        if (session == null)
                        {
                            rst = configureMailSession(isPrimary);
                        }
                        // A configuration failure, such as "Primary SMTP server is not
                        // configured", is returned unchanged without any attempt to send.
                        if (rst.getValue().equals(Boolean.FALSE))
                        {
                            AppLogger2.info("Mail server has not been configured. " + rst.getErrorMessage());
                            return rst;
                        }
                        // Read again because configureMailSession stores the new session through
                        // setSession instead of returning it.
                        session = getSession();
                        if (session == null)
                        {
                            AppLogger2.error("no available email session");
                            rst.setValue(Boolean.FALSE);
                            rst.setErrorMessage("No available email session. ");
                            return rst;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception while getting or building the session ends the call with a
                    // FALSE result carrying the exception message.
                    AppLogger2.error("Email session failed to initialize:" + e.getMessage());
                    rst.setValue(Boolean.FALSE);
                    rst.setErrorMessage("Failed to initialize.\n" + e.getMessage());
                    return rst;
                }
        }

        Transport transport = null;
        try
        {
            MimeMessage message = new MimeMessage(session);

            // The sender comes from the mail.smtp.from property written by createPropertiesObject,
            // not from a parameter.
            message.setFrom(new InternetAddress(session.getProperty("mail.smtp.from")));
            // Parsed from the merged comma string, so each duplicated address receives the message
            // only once.
            InternetAddress[] destinations = InternetAddress.parse(addressStr);
            message.setRecipients(Message.RecipientType.TO, destinations);

            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    subject != null)
            {
                // Line breaks become spaces so the subject fits in a single header line.
                subject = subject.replace('\n', ' ');
            }
            message.setSubject(subject, getEncoding());

            message.setSentDate(new Date());

            // type is overwritten with text/plain from here on and is used for the plain parts;
            // the caller's own type survives only in messsageType.
            type = "text/plain";
            // With the flag at zero, a plain-text body with no attachment is set directly as the
            // whole content; every other combination is packed into a multipart.
            if ((com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    bytes == null) &&
                    messsageType.indexOf("text/plain") >= 0)
            {
                message.setContent(content, type + "; charset=" + getEncoding());
            }
            else
            {
                MimeMultipart parent = null;
                // HTML gets an "alternative" multipart whose first part is a plain-text rendering
                // from HtmlText.getPlainText, so a client that cannot show HTML can fall back to
                // it; the HTML part is added after it.
                if (messsageType.indexOf("text/html") >= 0)
                {
                    parent = new MimeMultipart("alternative");

                    BodyPart plainTextPart = new MimeBodyPart();
                    plainTextPart.setContent(com.fenbetix.util.HtmlText.getPlainText(content), type + "; charset=" + getEncoding());
                    parent.addBodyPart(plainTextPart);
                }
                else
                {
                    parent = new MimeMultipart();
                }


                // Part holding the caller's content under its own type and charset.
                BodyPart part = new MimeBodyPart();
                part.setContent(content, messsageType);
                parent.addBodyPart(part);

                // The bytes are attached as application/octet-stream under the file name
                // report.pdf with Content-ID REPORT-PDF, whatever they contain.
                if (bytes != null || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(bytes, "application/octet-stream")));
                    part.setFileName("report.pdf");
                    part.setHeader("Content-ID", "REPORT-PDF");
                    parent.addBodyPart(part);
                }

                message.setContent(parent);
            }
            // The transport comes from the shared session, so it uses the host, port and SSL
            // settings stored in that session.
            transport = session.getTransport("smtp");

            Properties properties = session.getProperties();
            // isAuth follows mail.smtp.auth as written by createPropertiesObject, which is "true"
            // only when a non-empty user was configured.
            boolean isAuth = "true".equals(properties.getProperty("mail.smtp.auth"));

            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    !isAuth)
            {
                // The no-argument connect takes the host and port from the session properties.
                transport.connect();
            }
            else
            {
                // Port 25 is used when mail.smtp.port is missing or empty. A non-numeric port
                // throws NumberFormatException, which the catch below handles like any other send
                // failure.
                int port = 25;

                String portStr = properties.getProperty("mail.smtp.port");

                if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                        portStr != null && portStr.length() > 0)
                {
                    port = Integer.parseInt(portStr);
                }

                // The credentials are passed explicitly because the session was created without an
                // Authenticator.
                transport.connect(properties.getProperty("mail.smtp.host"),
                        port,
                        properties.getProperty("mail.smtp.user"),
                        properties.getProperty("mail.smtp.password"));
            }
            // The recipients are just the TO addresses set above.
            transport.sendMessage(message, message.getAllRecipients());
        }
        catch (Exception e)
        {
            AppLogger2.error("Send mail error:" + e.getMessage(), e);
            AppLogger2.error("SMTP settings:" + withoutPassword(session.getProperties()));
            // Discarding the session forces the next call, including the retry below, to rebuild
            // it from the configuration.
            setSession(null);
            // A retry happens only on the first attempt, because the recursive call passes
            // sendBySecondary as false and so cannot retry again.
            if (getConfigSecondary() != null && sendBySecondary)
            {
                // isPrimary is flipped to try the other server, reusing the de-duplicated
                // addresses and the already flattened subject.
                rst = sendMails(subject, content, addresses, bytes, messsageType, !isPrimary, false);
                // If the retry also fails, the two messages are joined with CRLF, for example
                // "first error\r\nsecond error". A successful retry leaves its own TRUE result in
                // rst.
                if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                        !rst.getValue().equals(Boolean.TRUE))
                {
                    rst.setValue(Boolean.FALSE);
                    rst.setErrorMessage(e.getMessage() + "\r\n" + rst.getErrorMessage());
                }
            }
            else
            {
                switch (0)
                {
                    default:
                        rst.setValue(Boolean.FALSE);
                }

                // An authentication failure gets a fixed message; any other error reports the
                // exception's own message.
                if (e instanceof AuthenticationFailedException || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    rst.setErrorMessage("SMTP server authentication failed.");
                    if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                    {
                        rst.setErrorMessage(e.getMessage());
                    }
                }
                else
                {
                    rst.setErrorMessage(e.getMessage());
                }
            }
        }
        finally
        {
            try
            {
                // transport is still null when the failure happened before getTransport, for
                // example while building the message.
                if (transport != null || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    transport.close();
                }
            }
            catch (MessagingException e)
            {
                // A failure to close is only logged and does not change rst, so a message that was
                // sent still reports success.
                AppLogger2.error("close transport Error occurred:", e);
            }
        }
        return rst;
    }

    // copy of the settings without the password, for logging
    private static Properties withoutPassword(Properties properties)
    {
        // putAll copies the entries into a new object, so removing the password leaves the
        // session's own properties unchanged.
        Properties copy = new Properties();
        copy.putAll(properties);
        copy.remove("mail.smtp.password");
        return copy;
    }

    /**
     * Synchronized read of the shared session; setSession below is the matching write.
     */
    private static synchronized Session getSession()
    {
        return _session;
    }

    private static synchronized void setSession(Session session)
    {
        _session = session;
    }

    /**
     * Fixed charset used for the subject and for every text part.
     */
    private static String getEncoding()
    {
        return "UTF-8";
    }

    /**
     * Builds the shared session from the primary settings when isPrimary is true and from the
     * secondary settings otherwise. The result is FALSE with a reason when those settings are
     * absent or Session.getInstance throws. The session itself is stored through setSession and is
     * not returned.
     */
    private static MailResult configureMailSession(boolean isPrimary)
    {
        MailResult rst = new MailResult(Boolean.TRUE);

        if (isPrimary)
        {
            Properties properties = new Properties();
            String[] config = getConfig();
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    config != null)
            {
                // config holds the host, sender, user, password, SSL flag and STARTTLS flag at
                // indexes 0 to 5, and only the exact text "true" turns a flag on.
                boolean ssl = "true".equals(config[4]);
                boolean startTLS = "true".equals(config[5]);
                properties = createPropertiesObject(config[0],
                        config[1], config[2], config[3], ssl, startTLS);
                try
                {
                    setSession(Session.getInstance(properties, null));
                }
                catch (Exception e)
                {
                    AppLogger2.error("smtp configuration error:", e);
                    rst.setValue(Boolean.FALSE);
                    rst.setErrorMessage(e.getMessage());
                }
            }
            else
            {
                switch (0)
                {
                    default:
                        rst.setValue(Boolean.FALSE);
                }

                rst.setErrorMessage("Primary SMTP server is not configured");
            }
        }
        else
        {
            Properties properties = new Properties();
            // Same steps as the primary branch, with getConfigSecondary as the source.
            String[] config = getConfigSecondary();
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    config != null)
            {
                boolean ssl = "true".equals(config[4]);
                boolean startTLS = "true".equals(config[5]);
                properties = createPropertiesObject(config[0],
                        config[1], config[2], config[3], ssl, startTLS);
                try
                {
                    setSession(Session.getInstance(properties, null));
                }
                catch (Exception e)
                {
                    AppLogger2.error("SMTP configuration error:", e);
                    rst.setValue(Boolean.FALSE);
                    rst.setErrorMessage(e.getMessage());
                }
            }
            else
            {
                switch (0)
                {
                    default:
                        rst.setValue(Boolean.FALSE);
                }

                rst.setErrorMessage("Secondary SMTP server is not configured");
            }
        }
        return rst;
    }

    /**
     * Splits "host:port" at the first colon and trims both halves into mail.smtp.host and
     * mail.smtp.port. With no colon, or a colon at index 0, the whole string becomes the host and
     * the port defaults to 465 for SSL or 25 otherwise. For example, "mailhost:587" gives
     * "mailhost" and "587".
     */
    public static void setHostAndPort(String hostAndPort, Properties properties, boolean isSsl)
    {
        String host;
        String port;
        int lastIndex;
        lastIndex = hostAndPort.indexOf(":");
        host = hostAndPort;
        port = isSsl ? "465" : "25";
        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 || lastIndex > 0)
        {
            host = hostAndPort.substring(0, lastIndex).trim();
            port = hostAndPort.substring(lastIndex + 1).trim();

            // With the flag at zero, an empty port after the colon, as in "mailhost:", falls back
            // to the default port; otherwise the method returns without storing anything.
            if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
            {
                if (port.length() <= 0)
                {
                    port = isSsl ? "465" : "25";
                }
            }
            else
            {
                return;
            }
        }

        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port);

    }

    /**
     * Turns stored settings into JavaMail properties: host and port, the SSL socket factory or
     * STARTTLS (SSL takes precedence when both are set), a 30000 ms read timeout and the sender. A
     * non-empty user sets auth to "true" and stores the user and password; otherwise auth is
     * "false". sendMails later reads that value to choose how to connect.
     */
    private static Properties createPropertiesObject(String host,
                                                     String from,
                                                     String user,
                                                     String password, boolean isSSL, boolean isStartTLS)
    {
        Properties props;
        props = new Properties();

        setHostAndPort(host, props, isSSL);

        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                isSSL)
        {
            props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);

        }
        else if (isStartTLS)
        {
            props.setProperty("mail.smtp.starttls.enable", "true");
        }
        props.put("mail.smtp.timeout", "30000");
        props.put("mail.smtp.from", from);

        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                user != null)
        {
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    user.length() > 0)
            {
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.user", user);
                props.put("mail.smtp.password", password);
                return props;
            }
        }
        props.put("mail.smtp.auth", "false");
        return props;
    }

    private static String[] getConfig()
    {
        Properties properties = MainFrame.getConfig().getSMTPInfoByMap();
        String[] config = new String[6];
        config[0] = properties.getProperty("primaryHost");
        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                config[0] != null)
        {
            if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
            {
                if (config[0].trim().length() == 0)
                {
                    AppLogger2.info("no primary email host.");
                    return null;
                }


                config[1] = properties.getProperty("primaryFrom");
            }
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    !EmailUtil.isEmail(config[1]))
            {
                config[1] = config[1] + "@" + config[0];
            }
            config[2] = properties.getProperty("primaryUser");

            // A non-empty stored password goes through decryptPassword, while an empty one is kept
            // as it is.
            String password = properties.getProperty("primaryPassword");
            if (password.length() != 0)
            {
                config[3] = decryptPassword(password);

            }
            else
            {
                switch (0)
                {
                    default:
                        config[3] = password;
                }
            }
            // SSL and STARTTLS default to "false" when their entries are absent.
            config[4] = properties.getProperty("primarySSL", "false");
            config[5] = properties.getProperty("primaryStartTLS", "false");
            return config;
        }
        else
        {
            switch (0)
            {
                default:
                    AppLogger2.info("no primary email host.");
            }

        }
        return null;
    }

    /**
     * Reads the secondary settings and returns null when secondaryHost is empty; sendMails also
     * calls it only to decide whether a retry is possible. A non-blank sender that
     * EmailUtil.isEmail rejects gets "@" and the secondary host appended.
     */
    private static String[] getConfigSecondary()
    {
        Properties properties = MainFrame.getConfig().getSMTPInfoByMap();
        String[] config = new String[6];

        config[0] = properties.getProperty("secondaryHost").toString();
        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                config[0] != null)
        {
            if (config[0].length() == 0)
            {
                return null;
            }
            config[1] = properties.getProperty("secondaryFrom").toString();
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    !EmailUtil.isEmail(config[1]) && config[1].trim().length() != 0)
            {
                config[1] = config[1] + "@" + config[0];
            }
            String password;
            // When the secondary sender is blank, the sender, user and password are taken from the
            // primary entries, while the host and the SSL and STARTTLS flags stay secondary. That
            // primary sender is used as stored, without the "@host" suffix that getConfig adds.
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    config[1].trim().length() == 0)
            {
                config[1] = properties.getProperty("primaryFrom").toString();
                config[2] = properties.getProperty("primaryUser").toString();
                if ((password = properties.getProperty("primaryPassword")
                        .toString()) != null)
                {
                    if (password.length() != 0)
                    {
                        config[3] = decryptPassword(password);

                    }
                    else
                    {
                        switch (0)
                        {
                            default:
                                config[3] = password;
                        }
                    }
                }
                config[4] = properties.getProperty("secondarySSL", "false");
                config[5] = properties.getProperty("secondaryStartTLS",
                        "false");
                return config;
            }
            // When the secondary sender is not blank, the secondary user and password are used.
            config[2] = properties.getProperty("secondaryUser").toString();
            if ((password = properties.getProperty("secondaryPassword")
                    .toString()) != null)
            {
                if (password.length() != 0)
                {
                    config[3] = decryptPassword(password);

                }
                else
                {
                    switch (0)
                    {
                        default:
                            config[3] = password;
                    }
                }
            }
            config[4] = properties.getProperty("secondarySSL", "false");
            config[5] = properties.getProperty("secondaryStartTLS", "false");
            return config;
        }
        return null;
    }


    /**
     * Sends a fixed test message using settings passed in directly, through a separate session
     * that leaves the shared one untouched. Unlike createPropertiesObject, it also sets a 30000 ms
     * connection timeout. It returns TRUE on success, or FALSE with the exception message.
     */
    public static MailResult sendTestEmail(String host,
                                           String address,
                                           String from,
                                           String user,
                                           String password, boolean isSSL, boolean isStartTLS, String fromName)
    {
        boolean isAuth = false;
        Properties props = new Properties();

        setHostAndPort(host, props, isSSL);

        props.put("mail.smtp.connectiontimeout", "30000");
        props.put("mail.smtp.timeout", "30000");
        if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                isSSL)
        {
            props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);

        }
        else if (isStartTLS)
        {
            props.setProperty("mail.smtp.starttls.enable", "true");
        }

        Session session = Session.getInstance(props, null);
        try
        {
            InternetAddress[] destinations = InternetAddress.parse(address);
            MimeMessage message = new MimeMessage(session);

            message.setFrom(new InternetAddress(from));
            message.setRecipients(Message.RecipientType.TO, destinations);
            message.setSubject("Test Email Server", "UTF-8");
            message.setSentDate(new Date());
            message.setText("Just a test, please ignore.", "UTF-8");

            // Credentials are used only when user is non-null and non-empty.
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    user != null)
            {
                if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                        user.length() > 0)
                {
                    isAuth = true;
                    props.put("mail.smtp.auth", "true");
                    props.put("mail.smtp.user", user);
                    props.put("mail.smtp.password", password);
                }
            }


            AppLogger2.error("SMTP settings:" + withoutPassword(session.getProperties()));
            Transport transport = session.getTransport("smtp");
            if (com.fenbetix.app.mibbrowser.AppFlags.flag != 0 ||
                    !isAuth)
            {
                transport.connect();
            }
            else
            {
                // No port is passed to this connect overload, unlike in sendMails.
                transport.connect(props.getProperty("mail.smtp.host"), user, password);
            }
            transport.sendMessage(message, message.getAllRecipients());
            transport.close();
        }
        catch (Exception e)
        {
            AppLogger2.error(e);
            return new MailResult(Boolean.FALSE, e.getMessage());
        }
        return new MailResult(Boolean.TRUE);
    }

    /**
     * A password stored in the encrypted form (32 "0x.." bytes) is decrypted with the cipher keyed
     * by "community"; any other text is the password itself.
     */
    private static String decryptPassword(String password)
    {
        if (!BrowserConfig.isHexEncoded(password))
        {
            return password;
        }
        // The output buffer is fixed at 32 bytes to match the stored form, and trailing null bytes
        // are removed before it becomes a string.
        byte[] decrypted = new byte[32];
        new BlockDecryptor("community").decrypt(SnmpOctetString.getBytes(password), decrypted);
        return StringUtil.removeTrailingNull(decrypted);
    }
}
