/*
 * Stand-in for AppLovin MAX's reward (com.applovin:applovin-sdk): the reward of a watched ad.
 */
package com.applovin.mediation;

public class MaxReward {
}
