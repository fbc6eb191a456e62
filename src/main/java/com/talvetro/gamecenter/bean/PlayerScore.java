/*
 * Wraps one nested LiteScore read from the reply. buildProperties registers a single object
 * accessor under "score", and the descriptor factory supplies the empty wrapper. getScore then
 * hands out whatever that accessor stored.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * The current player's score on one leaderboard.
 */
public class PlayerScore extends Property {
    private static final long serialVersionUID = -3983216437194169163L;

    public static final String TYPE_NAME = "PlayerScore";

    public LiteScore score;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PlayerScoreDescriptor(PlayerScore.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The accessor gets the class LiteScore instead of a key string, and its set casts to
        // LiteScore, so the nested value must be of that class.
        properties.put("score", new PlayerScoreScoreProperty(LiteScore.class));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

    /**
     * The player's score; null when the player has none on this leaderboard.
     */
    public final LiteScore getScore() {
        return score;
    }
}
