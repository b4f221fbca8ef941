package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.server.Message;
import com.fenbetix.server.RuleUpdate;
import com.fenbetix.server.ServerMessage;
import com.fenbetix.util.MutableInt;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Store of the trap rules in the application database (table fm_rule of conf/dbinit.sql). Each
 * rule is kept as its XStream XML under its name; the XML holds the rule's ID, by which rules are
 * updated and removed. The do* methods work on the database and are called by the companion
 * server; the others are the trap window's calls and go to the server.
 */
public class RuleStore {

    /**
     * The stored rules in ID order.
     */
    public static Vector doGetRules() {
        Vector rules = new Vector();
        // On a failed query the rows read so far are returned unsorted.
        if (ConfigStore.execute("select rule_c from fm_rule", rules)) {
            Collections.sort(rules, new Comparator() {
                public int compare(Object a, Object b) {
                    // The ID lives inside the rule's XML, not in a column, so the sort is done
                    // here rather than in SQL.
                    return ((ConfigFlags) a).getId() - ((ConfigFlags) b).getId();
                }
            });
        }
        return rules;
    }

    /**
     * Stores the rule under a new ID, one above the highest stored, and sets that ID on it.
     */
    public static void doSaveRule(ConfigFlags rule) {
        // The lock spans reading the highest ID and the insert, so two saves here cannot take the
        // same ID. The nested execute calls relock reentrantly.
        synchronized (ConfigStore.DB_LOCK) {
            int id = 0;
            Vector rules = doGetRules();
            for (int i = 0; i < rules.size(); i++) {
                id = Math.max(id, ((ConfigFlags) rules.get(i)).getId());
            }
            // Stored IDs 2 and 5 give 6, and an empty table gives 1.
            rule.setId(id + 1);
            insert(rule);
        }
    }

    public static void doUpdateRule(ConfigFlags rule) {
        synchronized (ConfigStore.DB_LOCK) {
            // The stored row is found by ID and deleted by its stored name, so a renamed rule
            // replaces its old row rather than adding a second one.
            doRemoveRuleByIDArray(new int[] {rule.getId()});
            insert(rule);
        }
    }

    public static void doRemoveRuleByIDArray(int[] ids) {
        synchronized (ConfigStore.DB_LOCK) {
            Vector rules = doGetRules();
            for (int i = 0; i < rules.size(); i++) {
                ConfigFlags rule = (ConfigFlags) rules.get(i);
                for (int j = 0; j < ids.length; j++) {
                    // Deleting by name also removes every other stored rule with the same name.
                    // The first failed delete stops the loop, and rules already removed stay
                    // removed.
                    if (rule.getId() == ids[j] && !ConfigStore.execute("delete from fm_rule where rule_name_c = ?", null, rule.getName())) {
                        return;
                    }
                }
            }
        }
    }

    public static Vector getRules() {
        Vector rules = new Vector();
        Object lock = new Object();
        Message msg = new ServerMessage(22, null);
        ConfigStore.request(msg, new ItemsResponseHandler(msg.getMsgID(), rules, lock), lock);
        return rules;
    }

    /**
     * Has the server store the rule under a new ID, and sets that ID on it.
     */
    public static void saveRule(ConfigFlags rule) {
        MutableInt id = new MutableInt();
        Object lock = new Object();
        Message msg = new RuleUpdate(false, rule);
        ConfigStore.request(msg, new WatchIdResponseHandler(msg.getMsgID(), id, lock), lock);
        // Without a reply, id keeps MutableInt's initial value, and that value is set on the rule.
        rule.setId(id.getValue());
    }

    public static void updateRule(ConfigFlags rule) {
        // Returns once sent, without waiting for the server to store the rule.
        ConfigStore.request(new RuleUpdate(true, rule), null, null);
    }

    public static void removeRuleByIDArray(int[] ids) {
        ConfigStore.request(new ServerMessage(21, ids), null, null);
    }

    private static void insert(ConfigFlags rule) {
        // The name goes in as text and the rule as its XML, which carries the ID.
        ConfigStore.execute("insert into fm_rule (rule_name_c, rule_c) values (?, ?)", null, rule.getName(), rule);
    }
}
