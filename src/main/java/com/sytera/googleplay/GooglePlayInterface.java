/*
 * Declares the game-services operations a platform backend must provide: sign-in state,
 * achievements, leaderboards, quests and quest events, and onStart/onStop lifecycle hooks.
 * Completed quests are reported to the QuestCompletedListener passed to setQuestCompletedListener.
 */
package com.sytera.googleplay;

public interface GooglePlayInterface {

    void signIn();

    void signOut();

    void showAchievements();

    void incrementAchievement(String achievementID, int incVal);

    void unlockAchievement(String achievementID);

    boolean isSignedIn();

    void showLeaderboard(String leaderboardID);

    void showLeaderboards();

    void onStart();

    void onStop();

    void updateLeaderboard(String leaderboardID, float score);

    String getInvitationId();

    public boolean isAvailable();

    public void showQuests();

    public void checkForCompletedQuests();

    void incrementQuestEvent(String eventID, int incVal);

    void setQuestCompletedListener(QuestCompletedListener questCompletedListener);
}
