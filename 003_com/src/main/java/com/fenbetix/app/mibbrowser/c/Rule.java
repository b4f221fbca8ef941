/*
 * A serializable trap rule that holds a name, description, id, integer severity, an m condition
 * set and an l action set. isConditionMet and performAction pass a qm PDU to those two objects.
 * Severity is stored as 5, 10 or 20 and converted to and from the strings Low, Medium and High.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.qm;

import java.io.Serializable;

public class Rule implements Serializable {
    public static final String LOW = "Low";
    public static final String MEDIUM = "Medium";
    public static final String HIGH = "High";
    public static final int LOW_INT = 5;
    public static final int MEDIUM_INT = 10;
    public static final int HIGH_INT = 20;
    private String name;
    private String description;
    private m conditions;
    private int severity;
    private l actions;
    private int id;
    /**
     * The severity methods and the listeners in this package take their usual path only while flag
     * is 0, the default for a static int.
     */
    public static int flag;

    /**
     * Only the name is returned, so a JList model holding rules shows names. toString2 gives the
     * full field dump.
     */
    public String toString() {
        return this.name;
    }

    public String toString2() {
        return "ID:" + this.id + "; Name:" + this.name + "; severity:" + this.severity + "; conditions:" + this.conditions + "; actions:" + this.actions;
    }

    public Rule() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public m getConditions()  {
        return this.conditions;
    }

    public void setConditions(m conditions) {
        this.conditions = conditions;
    }

    public int getSeverity() {
        return this.severity;
    }

    /**
     * Maps 5, 10 and 20 to Low, Medium and High. Any other value falls back to Low, e.g. 0 on a
     * new Rule whose severity was never set.
     */
    public String getSeverityString() {
        int isEmpty = flag;
        int level = LOW_INT;
        if (isEmpty == 0) {
            if (this.severity == level) return "Low";
            level = MEDIUM_INT;
        }
        if (isEmpty == 0) {
            if (this.severity == level) return "Medium";
            level = HIGH_INT;
        }
        if (this.severity == level) return "High";
        return "Low";
    }

    /**
     * Same mapping for any int, e.g. 15 gives "Low".
     */
    public static String getSeverityString(int severity) {
        int isEmpty = flag;
        int level = LOW_INT;
        if (isEmpty == 0) {
            if (severity == level) return "Low";
            level = MEDIUM_INT;
        }
        if (isEmpty == 0) {
            if (severity == level) return "Medium";
            level = HIGH_INT;
        }
        if (severity == level) return "High";
        return "Low";
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * Matching is case-sensitive and exact, so "low", null or any other string leaves severity
     * unchanged.
     */
    public void setSeverity(String strSeverity) {
        int isEmpty = flag;
        boolean matches = "Low".equals(strSeverity);
        if (isEmpty == 0) {
            if (matches) {
                this.severity = LOW_INT;
                return;
            }
            matches = "Medium".equals(strSeverity);
        }
        if (isEmpty == 0) {
            if (matches) {
                this.severity = MEDIUM_INT;
                return;
            }
            matches = "High".equals(strSeverity);
        }
        if (matches) this.severity = HIGH_INT;
    }

    public l getActions() {
        return this.actions;
    }

    public void setActions(l actions) {
        this.actions = actions;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int aId) {
        this.id = aId;
    }

    /**
     * conditions must be non-null here, because isMet is called on it directly.
     */
    public boolean isConditionMet(qm pdu) {
        return this.conditions.isMet(pdu);
    }

    /**
     * A rule with no actions returns false; otherwise the result of actions.perform is returned.
     */
    public boolean performAction(qm pdu) {
        int isEmpty = flag;
        if ((isEmpty == 0) && ((this.actions == null)))
            return false;
        return this.actions.perform(pdu);
    }
}
