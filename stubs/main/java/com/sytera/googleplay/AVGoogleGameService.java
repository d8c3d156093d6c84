// Stand-in for the Google Play games sign-in service (no such service here): it keeps what the game
// reports (sign-in state, unlocked achievements, scores) in memory and logs it.
package com.sytera.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Google Play games for the game. Signing in always succeeds; the sign-in state, the unlocked
 * achievements and the scores are kept in memory for as long as the service lives, and each call
 * is logged. It has no screens to show, so a request to show one is only logged. The members the
 * game never calls only log.
 */
public class AVGoogleGameService implements GooglePlayInterface {

	private static final String TAG = "StandIn-GooglePlay";

	private boolean m_SignedIn = false;
	private final Set<String> m_Unlocked = new LinkedHashSet<String>();
	private final Map<String, Float> m_Scores = new HashMap<String, Float>();

	public AVGoogleGameService(final Activity activity) {
	}

	@Override
	public void signIn() {
		m_SignedIn = true;
		Log.i(TAG, "signed in");
	}

	@Override
	public void signOut() {
		Log.i(TAG, "sign out");
	}

	@Override
	public boolean isSignedIn() {
		return m_SignedIn;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void showAchievements() {
		Log.i(TAG, "show achievements: unlocked " + m_Unlocked);
	}

	@Override
	public void incrementAchievement(final String achievementID, final int incVal) {
		Log.i(TAG, "achievement " + achievementID + " by " + incVal + " steps");
	}

	@Override
	public void unlockAchievement(final String achievementID) {
		m_Unlocked.add(achievementID);
		Log.i(TAG, "achievement " + achievementID + " unlocked");
	}

	@Override
	public void showLeaderboard(final String leaderboardID) {
		Log.i(TAG, "show leaderboard " + leaderboardID);
	}

	@Override
	public void showLeaderboards() {
		Log.i(TAG, "show leaderboards: " + m_Scores);
	}

	@Override
	public void updateLeaderboard(final String leaderboardID, final float score) {
		m_Scores.put(leaderboardID, score);
		Log.i(TAG, "leaderboard " + leaderboardID + " score " + score);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * There are no invitations here.
	 */
	@Override
	public String getInvitationId() {
		return null;
	}

	@Override
	public void showQuests() {
		Log.i(TAG, "show quests");
	}

	/**
	 * There are no quests here, so none is ever completed.
	 */
	@Override
	public void checkForCompletedQuests() {
	}

	@Override
	public void incrementQuestEvent(final String eventID, final int incVal) {
		Log.i(TAG, "quest event " + eventID + " by " + incVal);
	}

	/**
	 * No quest is ever completed here, so the listener would never be told.
	 */
	@Override
	public void setQuestCompletedListener(final QuestCompletedListener questCompletedListener) {
	}

	/**
	 * The stand-in starts no activity, so no result is its own.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	}
}
