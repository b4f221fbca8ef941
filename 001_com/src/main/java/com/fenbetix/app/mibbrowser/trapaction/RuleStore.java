package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.database.DatabaseManager;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.util.AppLogger2;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Store of the trap rules in the application database (table fm_rule of conf/dbinit.sql,
 * created on first use when missing). Each rule is kept as its XStream XML under its name; the
 * XML holds the rule's ID, by which rules are updated and removed.
 */
public class RuleStore {

    private static XStream createXStream() {
        XStream xStream = new XStream(new StaxDriver());
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.fenbetix.**"});
        return xStream;
    }

    private static Connection open() {
        Connection conn = DatabaseManager.getConnection();
        Statement st = null;
        try {
            st = conn.createStatement();
            st.executeQuery("select count(*) from fm_rule").close();
        } catch (Exception e) {
            try {
                st.executeUpdate("CREATE TABLE fm_rule (rule_name_c varchar(200) NOT NULL PRIMARY KEY, rule_c clob)");
            } catch (Exception e2) {
                AppLogger2.error(e2);
            }
        } finally {
            DatabaseManager.closeStatement(st);
        }
        return conn;
    }

    /**
     * The stored rules in ID order.
     */
    public static Vector getRules() {
        Vector rules = new Vector();
        synchronized (ConfigStore.DB_LOCK) {
            Connection conn = open();
            Statement st = null;
            try {
                st = conn.createStatement();
                ResultSet rs = st.executeQuery("select rule_c from fm_rule");
                XStream xStream = createXStream();
                while (rs.next()) {
                    rules.add(xStream.fromXML(rs.getString(1)));
                }
                rs.close();
                Collections.sort(rules, new Comparator() {
                    public int compare(Object a, Object b) {
                        return ((ConfigFlags) a).getId() - ((ConfigFlags) b).getId();
                    }
                });
            } catch (Exception e) {
                AppLogger2.error(e);
            } finally {
                DatabaseManager.closeStatement(st);
                DatabaseManager.closeConnection(conn);
            }
        }
        return rules;
    }

    /**
     * Stores the rule under a new ID, one above the highest stored, and sets that ID on it.
     */
    public static void saveRule(ConfigFlags rule) {
        synchronized (ConfigStore.DB_LOCK) {
            int id = 0;
            Vector rules = getRules();
            for (int i = 0; i < rules.size(); i++) {
                id = Math.max(id, ((ConfigFlags) rules.get(i)).getId());
            }
            rule.setId(id + 1);
            insert(rule);
        }
    }

    public static void updateRule(ConfigFlags rule) {
        synchronized (ConfigStore.DB_LOCK) {
            removeRuleByIDArray(new int[] {rule.getId()});
            insert(rule);
        }
    }

    public static void removeRuleByIDArray(int[] ids) {
        synchronized (ConfigStore.DB_LOCK) {
            Vector rules = getRules();
            Connection conn = open();
            PreparedStatement ps = null;
            try {
                ps = conn.prepareStatement("delete from fm_rule where rule_name_c = ?");
                for (int i = 0; i < rules.size(); i++) {
                    ConfigFlags rule = (ConfigFlags) rules.get(i);
                    for (int j = 0; j < ids.length; j++) {
                        if (rule.getId() == ids[j]) {
                            ps.setString(1, rule.getName());
                            ps.executeUpdate();
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger2.error(e);
            } finally {
                DatabaseManager.closeStatement(ps);
                DatabaseManager.closeConnection(conn);
            }
        }
    }

    private static void insert(ConfigFlags rule) {
        Connection conn = open();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement("insert into fm_rule (rule_name_c, rule_c) values (?, ?)");
            ps.setString(1, rule.getName());
            ps.setString(2, createXStream().toXML(rule));
            ps.executeUpdate();
        } catch (Exception e) {
            AppLogger2.error(e);
        } finally {
            DatabaseManager.closeStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
    }
}
