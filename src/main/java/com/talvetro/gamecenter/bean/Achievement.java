/*
 * Achievement record whose public fields hold an achievement's title, identifier, descriptions,
 * points, hidden flag, creation date, icon URL and owning game. buildProperties binds each field
 * to a wire key such as earned_desc or is_hidden through an accessor. getRegisterName returns the
 * same Achievement name the descriptor is built with.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.Date;
import java.util.HashMap;

public final class Achievement extends Property{

	private static final long serialVersionUID = -2399929803848323228L;
	
	public String id;
	public String title;
	public String identifier;
	public String earnedDesc;
	public int points;
	public boolean hidden;
	public Date created;
	public com.talvetro.gamecenter.resource.Game game;
	
	public String preEarnedDesc;
	public String iconUrl;
	
	private static final String ID="id";
	private static final String TITLE="title";
	public static final String IDENTIFIER="identifier";
	private static final String EARNED_DESC="earned_desc";
	private static final String POINTS="points";
	private static final String CREATED="created";
	private static final String GAME="game";
	private static final String IS_HIDDEN="is_hidden";
	private static final String PRE_EARNED_DESC="pre_earned_desc";
	private static final String ICON_URL="icon_url";
	
	public static final String CLASS_NAME = "Achievement";

	/**
	 * Builds a new descriptor on every call and fills the descriptor's own properties map, so each
	 * put registers one accessor under its key; reusing a key would replace the earlier entry.
	 */
	public static final com.talvetro.gc.property.PropertyDescriptor buildProperties(){
		com.talvetro.gc.property.PropertyDescriptor cls = new AchievementPropertyClass(Achievement.class, CLASS_NAME);
		HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;
		
		properties.put(ID,new AchievementIdProperty(ID));
		properties.put(TITLE,new AchievementTitleProperty(TITLE));
		properties.put(IDENTIFIER,new IdentifierProperty(IDENTIFIER));
		properties.put(ICON_URL,new IconUrlProperty(ICON_URL));
		
		properties.put(PRE_EARNED_DESC,new NameStringProperty(PRE_EARNED_DESC));
		properties.put(EARNED_DESC, new ExtraStringProperty(EARNED_DESC));
		
		properties.put(POINTS,new CountIntProperty(POINTS));
		properties.put(IS_HIDDEN, new FlagBooleanProperty(IS_HIDDEN));
		properties.put(CREATED,new ObjectDateAccessor(CREATED));
		// The game entry's accessor is built from the Game class rather than from a key name,
		// unlike the other entries here.
		properties.put(GAME,new GameProperty(com.talvetro.gamecenter.resource.Game.class));
		return cls;
	}
	
	@Override
	public final String getRegisterName() {
		return CLASS_NAME;
	}

}
