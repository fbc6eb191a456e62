/*
 * Ad holds one advertisement's settings as public fields that the property framework fills by key.
 * buildProperties creates an AdDescriptor and registers one accessor per KEY_ constant, passing
 * that same string to the accessor constructor, so each map key and its accessor's key stay equal.
 * getRegisterName returns TYPE_NAME, the name the descriptor is built with.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.io.Serializable;
import java.util.HashMap;

public class Ad extends Property implements Serializable {
	/**
	 * serialVersionUID fixes the serialization version, so stored Ad instances stay readable only
	 * while this number is unchanged.
	 */
	private static final long serialVersionUID = -8140419964038293137L;
	
    // 类型名称
    public static final String TYPE_NAME = "Ad";
    /**
     * downloadType is the only field given an initializer, and its 0 is the same value an int
     * field gets by default.
     */
    public int downloadType = 0;
    
    // 成员变量
    public String id;
    /**
     * String fields start as null, and int and boolean fields start as 0 and false, until
     * something assigns them.
     */
    public String imageUrl;
    public String adUrl;
    public String packageName;
    public boolean fullScreen;
    public int type;
    public String position;
    public int timeout;
    public int showTime;
    public String adName;
    public String adSize;
    public int adInterval;
    public String adMatrix;
    public int percentage;
    public String adTitle;
    public String img_size;
    public String adDesc;
    public String iconUrl;
    public boolean autoDownload;
    public boolean show_tips;
    public int adType;
    public int statisticsType;
    
    // 成员key
    public static final String KEY_ID = "id";
    public static final String KEY_IMG_URL = "img_url"; 
    public static final String KEY_AD_URL = "ad_url"; 
    public static final String KEY_PACKAGE_NAME = "package_name"; 
    public static final String KEY_FULLSCREEN = "fullscreen"; 
    public static final String KEY_TYPE = "type"; 
    public static final String KEY_POSITION = "position"; 
    public static final String KEY_SHOW_TIME = "show_time"; 
    public static final String KEY_TIMEOUT = "timeout"; 
    public static final String KEY_AD_NAME = "ad_name";
    public static final String KEY_AD_TITLE = "ad_title";
    public static final String KEY_AD_DESC = "ad_desc";
    public static final String KEY_PACKAGE_SIZE = "package_size";
    public static final String KEY_AD_INTERVAL = "ad_interval";
    public static final String KEY_AD_MATRIX = "ad_matrix";
    public static final String KEY_PERCENTAGE = "percentage";
    public static final String KEY_IMG_SIZE = "img_size";
    public static final String KEY_PROMOTION_GAME_ICON = "promotion_game_icon";
    public static final String KEY_SHOW_TIPS = "show_tips";
    public static final String KEY_AUTO_DOWNLOAD = "auto_download";
	public static final String KEY_AD_TYPE = "ad_type";
	public static final String KEY_STATISTICS_TYPE = "statistics_type";
    
    /**
     * Builds a fresh descriptor on every call. Each put pairs a key with an accessor created from
     * that same constant, so renaming a constant changes both sides together.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new AdDescriptor(Ad.class, TYPE_NAME);
        
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // Order of the puts has no effect on lookups, because HashMap retrieves entries by key
        // only.
        properties.put(KEY_ID, new AdIdProperty(KEY_ID));
        properties.put(KEY_IMG_URL, new AdImageUrlProperty(KEY_IMG_URL));
        properties.put(KEY_AD_URL, new AdUrlProperty(KEY_AD_URL));
        properties.put(KEY_PACKAGE_NAME, new AdPackageNameProperty(KEY_PACKAGE_NAME));
        properties.put(KEY_FULLSCREEN, new AdFullScreenProperty(KEY_FULLSCREEN));
        properties.put(KEY_TYPE, new AdTypeProperty(KEY_TYPE));
        properties.put(KEY_POSITION, new AdPositionProperty(KEY_POSITION));
        properties.put(KEY_TIMEOUT, new AdTimeoutProperty(KEY_TIMEOUT));
        properties.put(KEY_SHOW_TIME, new AdShowTimeProperty(KEY_SHOW_TIME));
        properties.put(KEY_AD_NAME, new AdNameProperty(KEY_AD_NAME));
        properties.put(KEY_PACKAGE_SIZE, new AdSizeProperty(KEY_PACKAGE_SIZE));
        properties.put(KEY_AD_INTERVAL, new AdIntervalProperty(KEY_AD_INTERVAL));
        properties.put(KEY_AD_MATRIX, new AdMatrixProperty(KEY_AD_MATRIX));
        properties.put(KEY_PERCENTAGE, new AdPercentageProperty(KEY_PERCENTAGE));
        properties.put(KEY_AD_TITLE, new AdTitleProperty(KEY_AD_TITLE));
        properties.put(KEY_IMG_SIZE, new AdImageSizeProperty(KEY_IMG_SIZE));
        properties.put(KEY_AD_TITLE, new AdTitleAltProperty(KEY_AD_TITLE));
        properties.put(KEY_AD_DESC, new AdDescProperty(KEY_AD_DESC));
        // The icon accessor is registered under promotion_game_icon, a key whose constant name
        // does not follow its field name.
        properties.put(KEY_PROMOTION_GAME_ICON, new AdIconUrlProperty(KEY_PROMOTION_GAME_ICON));
        properties.put(KEY_AUTO_DOWNLOAD, new AdAutoDownloadProperty(KEY_AUTO_DOWNLOAD));
        properties.put(KEY_SHOW_TIPS, new AdShowTipsProperty(KEY_SHOW_TIPS));
        // ad_type and statistics_type use constants declared apart from the others, but they are
        // registered the same way.
        properties.put(KEY_AD_TYPE, new AdAdTypeProperty(KEY_AD_TYPE));
        properties.put(KEY_STATISTICS_TYPE, new AdStatisticsTypeProperty(KEY_STATISTICS_TYPE));
        
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
