package com.talvetro.gamecenter;

/**
 * The opponent of a challenge, passed to the deprecated DGCDelegate.onChallengeStart. Challenges
 * are no longer offered, so nothing creates one.
 */
@Deprecated
public class Contender {
}
