/*
 * Stand-in for the native Windows registry library com.ice.jni.registry: a registry key. Keys and
 * values live in one properties file (the system property registry.file, by default
 * .registry.properties in the user's home), one entry per value, named "key path\value name";
 * closing a key writes the file.
 */
package com.ice.jni.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class RegistryKey {
    private static final File FILE = new File(System.getProperty("registry.file",
            System.getProperty("user.home") + File.separator + ".registry.properties"));
    private static Properties store;

    private final String path;

    public RegistryKey(String path) {
        this.path = path;
    }

    public String getFullName() {
        return path;
    }

    private static synchronized Properties store() throws RegistryException {
        if (store == null) {
            store = new Properties();
            if (FILE.exists()) {
                try (FileInputStream in = new FileInputStream(FILE)) {
                    store.load(in);
                } catch (IOException e) {
                    throw new RegistryException(e.toString());
                }
            }
        }
        return store;
    }

    private String entry(String name) {
        return path + "\\" + name;
    }

    public RegistryKey createSubKey(String name, String className, int access) throws RegistryException {
        store().setProperty(path + "\\" + name + "\\", "");
        return new RegistryKey(path + "\\" + name);
    }

    public RegistryKey openSubKey(String name, int access) throws RegistryException {
        if (store().getProperty(path + "\\" + name + "\\") == null)
            throw new RegistryException("No such key: " + path + "\\" + name);
        return new RegistryKey(path + "\\" + name);
    }

    /** The value, or null when the key holds no value of that name. */
    public RegistryValue getValue(String name) throws RegistryException {
        String data = store().getProperty(entry(name));
        if (data == null)
            return null;
        if (data.startsWith("D:"))
            return new RegDWordValue(this, name, 4, Integer.parseInt(data.substring(2)));
        return new RegStringValue(this, name, data.substring(2));
    }

    public void setValue(RegistryValue value) throws RegistryException {
        store().setProperty(entry(value.getName()), value.encode());
    }

    public void deleteValue(String name) throws RegistryException {
        store().remove(entry(name));
    }

    /** The names of the values held directly by this key. */
    public Enumeration valueElements() throws RegistryException {
        Vector<String> names = new Vector<String>();
        String prefix = path + "\\";
        for (String entry : store().stringPropertyNames()) {
            String rest = entry.startsWith(prefix) ? entry.substring(prefix.length()) : null;
            if (rest != null && rest.length() > 0 && rest.indexOf('\\') < 0)
                names.add(rest);
        }
        return names.elements();
    }

    /**
     * Every key shares one store, so closing any key writes all keys' changes, and nothing reaches
     * the file before that. The real closeKey closes the key's native registry handle.
     */
    public void closeKey() throws RegistryException {
        try (FileOutputStream out = new FileOutputStream(FILE)) {
            store().store(out, "registry stand-in");
        } catch (IOException e) {
            throw new RegistryException(e.toString());
        }
    }
}
