/*
 * Flat record of one queued report row: the session metadata, its logs and crashes as JSON array
 * text, and the database row id. The queue manager fills the public fields directly and calls
 * validate so nulls are normalized before the record is stored or compared.
 */
package com.bravotra.android.core.logging;

public class sReportsFlatItem {

    public String sessionGUID;
    public String sessionStartTime;
    public long sessionUTC;
    public String sessionAppID;
    public String sessionAppName;
    public String sessionAppVer;
    public String sessionSdkVer;
    public String sessionUserAgent;
    public String sessionPlatform;
    /**
     * JSON array text of log entries, "[]" after validate when empty.
     */
    public String jsonArrayLogs;
    public String jsonArrayCrashes;
    public long rowID;

    public sReportsFlatItem()
    {
        this.sessionGUID = null;
        this.sessionStartTime = null;
        this.sessionUTC = 0;
        this.sessionAppID = null;
        this.sessionAppName = null;
        this.sessionAppVer = null;
        this.sessionSdkVer = null;
        this.sessionUserAgent = null;
        this.sessionPlatform = null;
        this.jsonArrayLogs = null;
        this.jsonArrayCrashes = null;
        this.rowID = 0;
    }

    /**
     * Replaces null text with "" and null arrays with "[]", so a freshly constructed item reads as
     * a session with no logs and no crashes.
     */
    public void validate() {
        if (sessionGUID == null) {
            sessionGUID = "";
        }
        if (sessionStartTime == null) {
            sessionStartTime = "";
        }
        // sessionUTC is a primitive long, no null check needed
        if (sessionAppID == null) {
            sessionAppID = "";
        }
        if (sessionAppName == null) {
            sessionAppName = "";
        }
        if (sessionAppVer == null) {
            sessionAppVer = "";
        }
        if (sessionSdkVer == null) {
            sessionSdkVer = "";
        }
        if (sessionUserAgent == null) {
            sessionUserAgent = "";
        }
        if (sessionPlatform == null) {
            sessionPlatform = "";
        }
        if (jsonArrayLogs == null) {
            jsonArrayLogs = "[]";
        }
        if (jsonArrayCrashes == null) {
            jsonArrayCrashes = "[]";
        }
        // rowID is a primitive long, no null check needed
    }
}
