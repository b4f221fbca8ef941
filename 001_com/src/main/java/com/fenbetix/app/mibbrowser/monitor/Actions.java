package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.TrapData;

import java.io.Serializable;

/**
 * What a watch item does when its value goes into alarm or back to normal: send e-mail, play a
 * sound, send a trap. Its XML form is the actions column of a watch CSV file.
 */
public class Actions implements Serializable {

    private String _email;
    private boolean _sendEmailOnAlarm;
    private boolean _sendEmailOnRearm;
    private boolean _alarmOnTimeout;
    private boolean _playSound;
    /**
     * Written inside the actions' XML. TrapData lies under com.fenbetix, so the XStream from
     * ConfigStore.createXStream can read it back.
     */
    private TrapData _trapData;

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public boolean isSendEmailOnAlarm() {
        return _sendEmailOnAlarm;
    }

    public void setSendEmailOnAlarm(boolean sendEmailOnAlarm) {
        _sendEmailOnAlarm = sendEmailOnAlarm;
    }

    public boolean isSendEmailOnRearm() {
        return _sendEmailOnRearm;
    }

    public void setSendEmailOnRearm(boolean sendEmailOnRearm) {
        _sendEmailOnRearm = sendEmailOnRearm;
    }

    /**
     * Whether a poll that times out counts as an alarm.
     */
    public boolean isAlarmOnTimeout() {
        return _alarmOnTimeout;
    }

    public void setAlarmOnTimeout(boolean alarmOnTimeout) {
        _alarmOnTimeout = alarmOnTimeout;
    }

    public boolean isPlaySound() {
        return _playSound;
    }

    public void setPlaySound(boolean playSound) {
        _playSound = playSound;
    }

    /**
     * The trap sent on alarm, or null for none.
     */
    public TrapData getTrapData() {
        return _trapData;
    }

    public void setTrapData(TrapData trapData) {
        _trapData = trapData;
    }

    /**
     * The XML form on one line.
     */
    @Override
    public String toString() {
        // Line breaks become spaces so the XML fits on one CSV line. A text value that held a line
        // break reads back with a space in its place.
        return ConfigStore.createXStream().toXML(this).replace('\r', ' ').replace('\n', ' ');
    }

    public static Actions fromXML(String xml) {
        // Throws ClassCastException when the XML holds another allowed type. Types outside the
        // allowed set are refused by XStream.
        return (Actions) ConfigStore.createXStream().fromXML(xml);
    }
}
