/*
 * Holds a player's profile values and describes them to the property framework. buildProperties
 * pairs each key constant with an accessor class that writes one public field, and
 * PlayerDescriptor.factory supplies the empty Player those accessors fill. The same key string is
 * both the map key and the accessor's constructor argument, so the two cannot drift apart.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.Date;
import java.util.HashMap;

/**
 * The logged-in player as the server describes it.
 */
public class Player extends Property {
    private static final long serialVersionUID = 2704335467711208127L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Player";

    /**
     * 玩家ID
     */
    public String id;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 是否已设置密码
     */
    public boolean hasPassword;

    /**
     * 性别
     */
    public int gender;

    /**
     * 生日
     */
    public Date birthday;

    /**
     * 签名
     */
    public String message;

    /**
     * 好友数量
     */
    public int totalFriends;

    /**
     * Keys are snake_case and some differ from the field names; the map below ties each to its
     * field.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_HAS_PASSWORD = "has_password";
    private static final String KEY_GENDER = "gender";
    /**
     * birthdate feeds the birthday field through PlayerBirthdayProperty, a DateField rather than a
     * String accessor.
     */
    private static final String KEY_BIRTHDATE = "birthdate";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TOTAL_FRIENDS = "total_friends";

    /**
     * The profile keys are the ones the profile update sends: nickname, gender, birthdate and
     * message.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PlayerDescriptor(Player.class, TYPE_NAME);

        // Accessors go straight into the descriptor's own map, which is returned with it.
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_ID, new PlayerIdProperty(KEY_ID));
        properties.put(KEY_NICKNAME, new PlayerNicknameProperty(KEY_NICKNAME));
        properties.put(KEY_HAS_PASSWORD, new PlayerHasPasswordProperty(KEY_HAS_PASSWORD));
        properties.put(KEY_GENDER, new PlayerGenderProperty(KEY_GENDER));
        properties.put(KEY_BIRTHDATE, new PlayerBirthdayProperty(KEY_BIRTHDATE));
        properties.put(KEY_MESSAGE, new PlayerMessageProperty(KEY_MESSAGE));
        properties.put(KEY_TOTAL_FRIENDS, new PlayerTotalFriendsProperty(KEY_TOTAL_FRIENDS));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

}
