package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * A VACM access entry (RFC 3415 vacmAccessTable) for one group: the context it applies to,
 * the security level it needs and the views that give read, write and notify access.
 */
class VacmGroup implements Serializable {
    private final String groupName;
    private final String contextPrefix;
    private final int securityModel;
    private final byte securityLevel;
    /** "exact" or "prefix". */
    private String contextMatch = "exact";
    private String readViewName;
    private String writeViewName;
    private String notifyViewName;
    private OidFilterSet readView;
    private OidFilterSet writeView;
    private OidFilterSet notifyView;

    /**
     * The names and views are not set here; the setters fill them in afterwards.
     */
    VacmGroup(String groupName, String contextPrefix, int securityModel, byte securityLevel) {
        this.groupName = groupName;
        this.contextPrefix = contextPrefix;
        this.securityModel = securityModel;
        this.securityLevel = securityLevel;
    }

    public String getGroupName() {
        return groupName;
    }

    public byte getVacmAccessSecurityLevel() {
        return securityLevel;
    }

    public void setVacmAccessContextMatch(String match) {
        contextMatch = match;
    }

    /**
     * An exact match needs the context name to equal the prefix; a prefix match needs it to
     * start with the prefix. A null context name counts as "".
     */
    public boolean isContextMatched(String contextName) {
        // Matching a null context as "" lets it match an exact entry whose prefix is "".
        String name = contextName == null ? "" : contextName;
        // With prefix "ctx", a prefix match accepts "ctx" and "ctx1", while an exact match accepts
        // only "ctx".
        if ("prefix".equalsIgnoreCase(contextMatch)) {
            return name.startsWith(contextPrefix);
        }
        return name.equals(contextPrefix);
    }

    public String getVacmAccessReadViewName() {
        return readViewName;
    }

    public void setVacmAccessReadViewName(String name) {
        readViewName = name;
    }

    public String getVacmAccessWriteViewName() {
        return writeViewName;
    }

    public void setVacmAccessWriteViewName(String name) {
        writeViewName = name;
    }

    public String getVacmAccessNotifyViewName() {
        return notifyViewName;
    }

    public void setVacmAccessNotifyViewName(String name) {
        notifyViewName = name;
    }

    public OidFilterSet getVacmAccessReadView() {
        return readView;
    }

    public void setVacmAccessReadView(OidFilterSet view) {
        readView = view;
    }

    public OidFilterSet getVacmAccessWriteView() {
        return writeView;
    }

    public void setVacmAccessWriteView(OidFilterSet view) {
        writeView = view;
    }

    public void setVacmAccessNotifyView(OidFilterSet view) {
        notifyView = view;
    }
}
