/*
 * Game holds a game's descriptive data as public fields: an id, names, description, icon address,
 * release time, package id, player count and a config key. buildProperties returns a
 * GameDescriptor whose map ties each snake_case key to a typed accessor for one field, such as
 * LongAccessor for releaseDate and IntAccessor for playerCount. getRegisterName returns TYPE_NAME,
 * the same name the descriptor receives.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class Game extends Property {
    private static final long serialVersionUID = 9177128878358874995L;
    
    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Game";

    /**
     * ID
     */
    public String id;

    /**
     * 游戏名称
     */
    public String name;

    /**
     * 游戏名称简写
     */
    public String abbreviatedName;

    /**
     * 游戏描述
     */
    public String description;

    /**
     * 游戏的icon地址
     */
    public String iconUrl;

    /**
     * 发布时间
     */
    public long releaseDate;

    /**
     * 包名
     */
    public String bundleId;

    /**
     * 玩家人数
     */
    public int playerCount;

    /**
     * 游戏的key, used to fetch the game's config
     */
    public String key;

    /**
     * Each key is passed both as the map key and to its accessor constructor, so editing a
     * constant renames both together. The keys are private, so outside code must repeat these
     * strings to look up an accessor.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ABBREVIATED_NAME = "abbreviated_name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_RELEASE_DATE = "release_date";
    private static final String KEY_BUNDLE_ID = "bundle_id";
    private static final String KEY_PLAYER_COUNT = "player_count";
    private static final String KEY_KEY = "key";

    /**
     * Creates a new descriptor on each call and fills its shared properties map in place before
     * returning it.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new GameDescriptor(Game.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_ID, new GameIdProperty(KEY_ID));
        properties.put(KEY_NAME, new GameNameProperty(KEY_NAME));
        properties.put(KEY_ABBREVIATED_NAME, new GameAbbreviatedNameProperty(KEY_ABBREVIATED_NAME));
        properties.put(KEY_DESCRIPTION, new GameDescriptionProperty(KEY_DESCRIPTION));
        properties.put(KEY_ICON_URL, new GameIconUrlProperty(KEY_ICON_URL));
        // releaseDate is a long, so it goes through the LongAccessor-based GameReleaseDateProperty
        // and not a string accessor.
        properties.put(KEY_RELEASE_DATE, new GameReleaseDateProperty(KEY_RELEASE_DATE));
        properties.put(KEY_BUNDLE_ID, new GameBundleIdProperty(KEY_BUNDLE_ID));
        properties.put(KEY_PLAYER_COUNT, new GamePlayerCountProperty(KEY_PLAYER_COUNT));
        // The key named key fills the config-key field that the field's own doc describes.
        properties.put(KEY_KEY, new GameKeyProperty(KEY_KEY));
        return descriptor;
    }

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

}
