/*
 * Represents one player's progress on an achievement: the achievement and player as nested
 * properties, a completion fraction, and created and updated dates. It also sends progress to the
 * server. updatePercentage posts one fraction after a range check. updatePercentages posts several
 * at once and, on success, lets PlayerAchievementListCallbackAdapter clear the matching local
 * records by key. buildProperties registers one accessor per field under the key constants.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.SerializeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlayerAchievement extends Property {

    public static final String PLAYER_ACHIEVEMENT = "PlayerAchievement";
    public static final String ACHIEVEMENT_KEY = "achievement";
    public static final String PERCENTAGE_KEY = "percentage";
    private static final String PLAYER_KEY = "player";
    private static final String CREATED_KEY = "created";
    private static final String UPDATED_KEY = "updated";
    private static final long serialVersionUID = -5644309840931094540L;
    public Achievement achievement;
    public Player player;
    public float percentage;
    public Date created;
    public Date updated;

    @Override
    public String getRegisterName() {
        return PLAYER_ACHIEVEMENT;
    }

    public static final void updatePercentage(String achievementId, float percentage, PlayerAchievementCallback callback) {
        // Bounds are inclusive: 0 and 1 pass, while 1.2 or -0.1 throw before any request is made.
        if (percentage > 1 || percentage < 0) {
            throw new IllegalArgumentException("percentage should between 0 and 1");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("achievement_id", achievementId);
        // Sent as text; for example 0.5f becomes "0.5".
        map.put("percentage", String.valueOf(percentage));
        // Single updates use the plain adapter, which only signals the callback and touches no
        // local data.
        HttpClient2.request("POST", "playerachievements/update", map, 4353, -1, new PlayerAchievementCallbackAdapter(callback));
    }


    public static final void updatePercentages(List<String> achievementIds, List<String> keys, List<Float> percentage, PlayerAchievementCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();

        // Ids and percentages are each joined into one string, position by position; unlike
        // updatePercentage, no 0 to 1 check is applied here.
        map.put("achievement_id", SerializeUtil.join(achievementIds));
        map.put("percentage", SerializeUtil.join(percentage));
        // keys are not sent; only the adapter gets them, and it uses them after a successful
        // response to remove the player's local achievement records.
        HttpClient2.request("POST", "playerachievements/update", map, 4353, -1, new PlayerAchievementListCallbackAdapter(callback, achievementIds, keys));
    }

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PlayerAchievementDescriptor(PlayerAchievement.class, "PlayerAchievement");
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The two nested objects use ObjectAccessor built from their classes, while the scalar and
        // date fields are keyed by their name constants.
        properties.put(ACHIEVEMENT_KEY, new PlayerAchievementAchievementProperty(Achievement.class));
        properties.put(PLAYER_KEY, new PlayerAchievementPlayerProperty(Player.class));
        properties.put(PERCENTAGE_KEY, new PlayerAchievementPercentageProperty(PERCENTAGE_KEY));
        properties.put(CREATED_KEY, new PlayerAchievementCreatedProperty(CREATED_KEY));
        properties.put(UPDATED_KEY, new PlayerAchievementUpdatedProperty(UPDATED_KEY));
        return descriptor;
    }

    public interface PlayerAchievementCallback extends ResponseCallback {
        void onComplete();
    }


}
