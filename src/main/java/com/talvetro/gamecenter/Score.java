/*
 * Represents one leaderboard entry: a full Player object, a float score, an int rank and a
 * creation date, registered with the property framework. buildProperties adds four accessors to a
 * ScoreDescriptor. toLiteScore copies the entry into the flatter LiteScore form.
 */
package com.talvetro.gamecenter;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.Date;
import java.util.HashMap;

/**
 * One entry of a leaderboard: the player, the score, its rank and when it was made.
 */
public class Score extends Property {
    private static final long serialVersionUID = 953391607324793845L;

    public static final String TYPE_NAME = "Score";

    public Player player;
    public float score;
    public int rank;
    public Date created;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new ScoreDescriptor(Score.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The player accessor is built from Player.class, not from a key string as the three
        // scalar accessors are.
        properties.put("player", new ScorePlayerProperty(Player.class));
        properties.put("score", new ScoreScoreProperty("score"));
        properties.put("rank", new ScoreRankProperty("rank"));
        properties.put("created", new ScoreCreatedProperty("created"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

    /**
     * The same score with the player reduced to id and nickname.
     */
    public final LiteScore toLiteScore() {
        // If player is null, the LiteScore keeps a null playerId and nickname. Score and rank are
        // always copied, so score 120.5 and rank 3 come across unchanged. The created date has no
        // LiteScore field and is dropped.
        LiteScore lite = new LiteScore();
        if (player != null) {
            lite.playerId = player.id;
            lite.nickname = player.nickname;
        }
        lite.score = score;
        lite.rank = rank;
        return lite;
    }
}
