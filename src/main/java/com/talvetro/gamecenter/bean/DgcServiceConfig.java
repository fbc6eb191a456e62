/*
 * Holds a service configuration: four on/off strings, four intervals, flags for the gather and
 * check features, and the last-run times and last login user. The constructor sets the defaults.
 * buildProperties maps twelve keys to accessors that cover only the settings fields, so the
 * framework reads and writes those fields by key. copyFrom overwrites every settings field from
 * another config, and it copies the last-run state only when its flag is set.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

public class DgcServiceConfig extends Property
{
    /**
     * Its letter case differs from the class name. The same literal is repeated in buildProperties
     * and getRegisterName, so a change must be made in all three places.
     */
    public static final String REGISTER_NAME = "DGCServiceConfig";
    public static final String ALLOW_SERVICE_KEY = "allow_service";
    public static final String ALLOW_GATHER_KEY = "allow_gather";
    public static final String GATHER_INTERVAL_KEY = "gather_interval";
    public static final String GATHER_PHONEBOOK_KEY = "gather_phonebook";
    public static final String GATHER_PHONEBOOK_INTERVAL_KEY = "gather_phonebook_interval";
    public static final String GATHER_LOCATION_KEY = "gather_location";
    public static final String ALLOW_PUSH_KEY = "allow_push";
    public static final String PUSH_INTERVAL_KEY = "push_interval";
    public static final String ALLOW_DOWNLOAD_KEY = "allow_download";
    public static final String DOWNLOAD_INTERVAL_KEY = "download_interval";
    public static final String LAST_GATHER_TIME_KEY = "last_gather_time";
    public static final String LAST_GATHER_PHONEBOOK_TIME_KEY = "last_gather_phonebook_time";
    public static final String LAST_DOWNLOAD_TIME_KEY = "last_download_time";
    public static final String LAST_REQUEST_TIME_KEY = "last_request_time";
    /**
     * Like the last_* keys, last_login_user has no accessor, so the descriptor never reads or
     * writes lastLoginUser.
     */
    public static final String LAST_LOGIN_USER_KEY = "last_login_user";
    public static final String LAST_PUSH_TIMESTAMP_KEY = "last_push_timestamp";
    public static final String LAST_DOWNLOAD_TIMESTAMP_KEY = "last_download_timestamp";
    /**
     * These two keys are registered in buildProperties, but the constructor leaves both booleans
     * false.
     */
    public static final String ALLOW_CHECK_INACTIVE_GAME_KEY = "allow_check_inactive_game";
    public static final String ALLOW_CHECK_DOWNLOAD_COMPLETED_KEY = "allow_check_download_completed";
    private static final long serialVersionUID = 8549165261677487915L;
    public boolean allowCheckDownloadCompleted;
    public boolean allowCheckInactiveGame;
    /**
     * The allow* settings are strings, not booleans. The constructor sets each to "enable", and
     * nothing in this class checks what else they may hold.
     */
    public String allowDownload;
    public String allowGather;
    public String allowPush;
    public String allowService;
    /**
     * The intervals are plain ints with no range check. Their defaults come only from the
     * constructor, for example gatherInterval 2880 and pushInterval 30.
     */
    public int downloadInterval;
    public int gatherInterval;
    public boolean gatherLocation;
    public boolean gatherPhonebook;
    public int gatherPhonebookInterval;
    public String lastLoginUser;
    /**
     * The last_* fields have key constants but no accessor in buildProperties, so the descriptor
     * neither reads nor writes them.
     */
    public long lastDownloadTime;
    public long lastDownloadTimestamp;
    public long lastGatherPhonebookTime;
    public long lastGatherTime;
    public long lastPushTimestamp;
    public long lastRequestTime;
    public int pushInterval;
    
    /**
     * Only the constructor sets these defaults. lastLoginUser starts as "" rather than null, but
     * copyFrom with its flag set can still copy a null into it.
     */
    public DgcServiceConfig() {
        this.allowService = "enable";
        this.allowGather = "enable";
        this.gatherInterval = 2880;
        this.gatherPhonebook = false;
        this.gatherPhonebookInterval = 20160;
        this.gatherLocation = true;
        this.allowPush = "enable";
        this.pushInterval = 30;
        this.allowDownload = "enable";
        this.downloadInterval = 60;
        this.lastGatherTime = 0L;
        this.lastGatherPhonebookTime = 0L;
        this.lastDownloadTime = 0L;
        this.lastRequestTime = 0L;
        this.lastLoginUser = "";
        this.lastPushTimestamp = 0L;
        this.lastDownloadTimestamp = 0L;
    }
    
    // The last-run times and last login user are copied only when the flag is set.
    private void copyFrom(final DgcServiceConfig dgcServiceConfig, final boolean b) {
        // The check runs before any assignment, so a null source leaves this config unchanged
        // instead of half-copied.
        if (dgcServiceConfig == null) {
            throw new NullPointerException("can not copy a null config");
        }
        // These twelve assignments are the settings part. Ten of these fields appear in toString;
        // allowCheckDownloadCompleted does not.
        this.allowDownload = dgcServiceConfig.allowDownload;
        this.allowGather = dgcServiceConfig.allowGather;
        this.allowPush = dgcServiceConfig.allowPush;
        this.allowService = dgcServiceConfig.allowService;
        this.downloadInterval = dgcServiceConfig.downloadInterval;
        this.gatherInterval = dgcServiceConfig.gatherInterval;
        this.gatherLocation = dgcServiceConfig.gatherLocation;
        this.gatherPhonebook = dgcServiceConfig.gatherPhonebook;
        this.gatherPhonebookInterval = dgcServiceConfig.gatherPhonebookInterval;
        this.pushInterval = dgcServiceConfig.pushInterval;
        this.allowCheckInactiveGame = dgcServiceConfig.allowCheckInactiveGame;
        this.allowCheckDownloadCompleted = dgcServiceConfig.allowCheckDownloadCompleted;
        // If the flag is false, this config keeps its own six last-run times and its login user.
        // For example, copying into a new config then leaves all six times at 0 and the user as
        // "".
        if (b) {
            this.lastDownloadTime = dgcServiceConfig.lastDownloadTime;
            this.lastGatherTime = dgcServiceConfig.lastGatherTime;
            this.lastGatherPhonebookTime = dgcServiceConfig.lastGatherPhonebookTime;
            this.lastRequestTime = dgcServiceConfig.lastRequestTime;
            this.lastPushTimestamp = dgcServiceConfig.lastPushTimestamp;
            this.lastLoginUser = dgcServiceConfig.lastLoginUser;
            this.lastDownloadTimestamp = dgcServiceConfig.lastDownloadTimestamp;
        }
    }
    
    /**
     * Each call builds a new descriptor, and each accessor's name matches its map key. The four
     * interval keys get IntAccessor subclasses, the five boolean settings get BooleanAccessor
     * subclasses, and the on/off strings get StringAccessor subclasses.
     */
    private static PropertyDescriptor buildProperties() {
        final PropertyDescriptor definition = new DgcServiceConfigDescriptor(DgcServiceConfig.class, "DGCServiceConfig");
        final HashMap<String, PropertyAccessor> properties = definition.properties;
        properties.put("allow_service", new DgcAllowServiceAccessor("allow_service"));
        properties.put("allow_gather", new DgcAllowGatherAccessor("allow_gather"));
        properties.put("gather_interval", new DgcGatherIntervalAccessor("gather_interval"));
        properties.put("gather_phonebook", new DgcGatherPhonebookAccessor("gather_phonebook"));
        properties.put("gather_phonebook_interval", new DgcGatherPhonebookIntervalAccessor("gather_phonebook_interval"));
        properties.put("gather_location", new DgcGatherLocationAccessor("gather_location"));
        properties.put("allow_push", new DgcAllowPushAccessor("allow_push"));
        properties.put("push_interval", new DgcPushIntervalAccessor("push_interval"));
        properties.put("allow_download", new DgcAllowDownloadAccessor("allow_download"));
        properties.put("download_interval", new DgcDownloadIntervalAccessor("download_interval"));
        properties.put("allow_check_inactive_game", new DgcAllowCheckInactiveGameAccessor("allow_check_inactive_game"));
        properties.put("allow_check_download_completed", new DgcAllowCheckDownloadCompletedAccessor("allow_check_download_completed"));
        return definition;
    }
    
    @Override
    public String getRegisterName() {
        return "DGCServiceConfig";
    }
    
    /**
     * The text holds ten settings plus allow_check_inactive_game. It leaves out
     * allowCheckDownloadCompleted and all last-run state, so two configs that differ only there
     * print the same.
     */
    @Override
    public String toString() {
        return "allow_download =" + this.allowDownload + "allow_gather = " + this.allowGather + "allow_push = " + this.allowPush + "allow_service = " + this.allowService + "download_interval = " + this.downloadInterval + "gather_interval = " + this.gatherInterval + "gather_location = " + this.gatherLocation + "gather_phonebook = " + this.gatherPhonebook + "gather_phonebook_interval = " + this.gatherPhonebookInterval + "push_interval = " + this.pushInterval + " allow_check_inactive_game:" + this.allowCheckInactiveGame;
    }
}
