package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.database.DatabaseManager;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.util.AppLogger2;
import com.thoughtworks.xstream.XStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Store of the trap rules in the application database (table fm_rule of conf/dbinit.sql). Each
 * rule is kept as its XStream XML under its name; the XML holds the rule's ID, by which rules are
 * updated and removed.
 */
public class RuleStore {

    /**
     * The stored rules in ID order.
     */
    public static Vector getRules() {
        Vector rules = new Vector();
        synchronized (ConfigStore.DB_LOCK) {
            Connection conn = DatabaseManager.getConnection();
            Statement st = null;
            try {
                st = conn.createStatement();
                ResultSet rs = st.executeQuery("select rule_c from fm_rule");
                XStream xStream = ConfigStore.createXStream();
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
            Connection conn = DatabaseManager.getConnection();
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
        Connection conn = DatabaseManager.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement("insert into fm_rule (rule_name_c, rule_c) values (?, ?)");
            ps.setString(1, rule.getName());
            ps.setString(2, ConfigStore.createXStream().toXML(rule));
            ps.executeUpdate();
        } catch (Exception e) {
            AppLogger2.error(e);
        } finally {
            DatabaseManager.closeStatement(ps);
            DatabaseManager.closeConnection(conn);
        }
    }
}
