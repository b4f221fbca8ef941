package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * A utility class to handle Message format parsing.
 */
public class ed  {
    private ed() {

    }
    /**
     * Parse a message template. A message template is a string containing variables like
     * $name1, $name2. A literal dollar sign is written as $$.
     * @param template a String
     * @param keys A list of keys. A key ending with ".d" matches an indexed variable like $name.1
     * @return A MessageParser Object
     */
    public static gd parse(String template, Object[] keys)  {

        // A template without any '$' has no variables, so the whole text becomes a single gd.
        if (template.indexOf("$") == -1)  {
            return new gd(template);
        }

        // "$$" is rewritten to "$@@" so that, after splitting on '$', an escaped dollar shows up
        // as a part starting with "@@". For example "a$$b" becomes "a$@@b", which splits into "a"
        // and "@@b" and yields the tokens "a", "$", "b". Text already containing "$@@" is read the
        // same way.
        template = ce.replaceString(template, "$$", "$@@");

        gd ret = new gd(5);
        String[] parts = te.parse(template, '$');
        ArrayList l = new ArrayList();
        int i=0;
        if (parts[0].length() > 0)
            ret.add(parts[0]);
        i = 1;

        for (; i < parts.length; i ++) {
            String s = (String)parts[i];
            boolean found =false;
            // A '$' followed only by whitespace at the end of the template makes the whole parse
            // fail.
            if (i == parts.length - 1 && s.trim().length() == 0)
                return new gd("$", false);
            if (s.startsWith("@@")) {
                ret.add("$");
                ret.add(s.substring(2));
                continue;
            }

            // The first key that prefixes the part wins, so key order matters. A short key such as
            // "name" also matches "$nameX" and leaves "X" as literal text.
            for (int j=0; j < keys.length; j ++) {
                String sa = keys[j].toString();
                boolean dotFound = false;
                int kept = -1;
                if (sa.endsWith(".d")) {
                    dotFound = true;
                    // kept is the key length without ".d". For "row.d", kept is 3 and the part
                    // "row.12x" yields the variable "row.12" followed by the literal "x".
                    kept = keys[j].toString().length() - 2;
                    sa = sa.substring(0, kept);
                }
                if (s.startsWith(sa)) {
                    // Here we try to match indexed case
                    if (dotFound) {
                        // A '.' must exist at position kept. Otherwise this key is skipped and
                        // later keys are tried.
                        if (s.length() < kept + 1) {
                            continue;
                        }
                        if (s.charAt(kept) != '.') {
                            System.out.println(". not found");
                            continue;
                        }
                        int k = kept + 1;
                        while (k < s.length() && Character.isDigit(s.charAt(k))) {
                            k ++;
                        }
                        if (k == kept + 1) {
                            System.out.println("digit not found, j:" + k );
                            continue;
                        }

                        String st1 = s.substring(kept, k);
                        sa += st1;
                    }
                    ret.add(new fd(sa));
                    ret.add(s.substring(sa.length()));
                    found = true;
                    l.add(sa);
                    break;
                }
            }

            // One unmatched variable fails the whole template, not just that variable.
            if (!found) {
                return new gd("$" + s, false);
            }
        }

        // _keys holds the matched variable names in template order, with duplicates kept.
        String[] s2 = new String[l.size()];
        for (i = 0; i < l.size(); i ++) {
            s2[i] = (String)l.get(i);
        }
        ret._keys = s2;

        return ret;
    }

    /**
     * Convert a MessageParser to a String object based on the <map> object.
     * @param mp A MessageParser Object
     * @param map Map of [key, replacement value]
     * @return a String Object.
     */
    public static String toString(gd mp, Map<String, Object> map)  {
        if (mp.hasVariable())  {
            StringBuffer sb = new StringBuffer();
            for (int i=0, n = mp._tokens.size(); i < n; i ++) {
                Object obj = mp._tokens.get(i);
                if (obj instanceof fd) {
                    // A missing value is warned about and rendered as nothing. The rest of the
                    // message is still built.
                    Object s = map.get(((fd)obj)._name);
                    if (s==null)
                        xc.warn(((fd)obj)._name + " was not found.");
                    else
                        sb.append(s.toString());
                }
                else  {
                    sb.append(obj.toString());
                }
            }
            return sb.toString();
        }

        // With no variables, a single token is returned directly instead of being copied into a
        // buffer.
        if (mp._tokens.size() == 1)
            return mp._tokens.get(0).toString();

        StringBuffer sb1 = new StringBuffer();
        for (int i=0, n = mp._tokens.size(); i < n; i ++) {
            sb1.append(mp._tokens.get(i).toString());
        }

        return sb1.toString();
    }

    /**
     * Values in sa are used in order, one per fd token. Fewer entries than variables throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toString(gd mp, String[] sa)  {

        StringBuffer sb = new StringBuffer();
        int index = 0;
        for (int i=0, n = mp._tokens.size(); i < n; i ++) {
            Object obj = mp._tokens.get(i);
            if (obj instanceof fd) {
                sb.append(sa[index++]);
            }
            else  {
                sb.append(obj.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when parsing fails. Keys come from the map's key set, so indexed variables need
     * keys ending in ".d".
     */
    public static String parseMessage(String templageString, Map models) {
        // Get the keys
        Object[] keys = models.keySet().toArray();

        String s = null;
        gd mp = ed.parse(templageString, keys);
        if (!mp.isSuccessful())
            return null;

        s = ed.toString(mp, models);

        return s;
    }
}
