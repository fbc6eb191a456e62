/*
 * Describes a leaderboard score with the player reduced to an id and a nickname, and tells the
 * property framework how to fill it. buildProperties creates a LiteScoreDescriptor and fills its
 * accessor map with four entries, one per public field.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * A score as the game gets it: who made it, the score and its rank on the leaderboard.
 */
public class LiteScore extends Property {
    private static final long serialVersionUID = 2650408889660230712L;

    public static final String TYPE_NAME = "LiteScore";

    public String playerId;
    public String nickname;
    public float score;
    public int rank;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new LiteScoreDescriptor(LiteScore.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The field playerId is stored under the key player_id, not under its Java name, so
        // renaming the field leaves the key unchanged.
        properties.put("player_id", new LiteScorePlayerIdProperty("player_id"));
        properties.put("nickname", new LiteScoreNicknameProperty("nickname"));
        properties.put("score", new LiteScoreScoreProperty("score"));
        properties.put("rank", new LiteScoreRankProperty("rank"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        // Returns TYPE_NAME, the same name given to the descriptor in buildProperties.
        return TYPE_NAME;
    }
}
