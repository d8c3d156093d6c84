/*
 * Callback that gets a completed quest's name and reward, once to display them and once to grant
 * the reward.
 */
package com.sytera.googleplay;

public interface QuestCompletedListener {

    public void showQuestCompleted(String questName, String reward);

    public void giveReward(String questName, String reward);
}
