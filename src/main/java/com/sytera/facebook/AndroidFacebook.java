/*
 * Connects the game's Facebook interface to the Facebook Android SDK's session, Graph request and
 * dialog APIs. Calls from game code either run directly, are posted to the UI thread, or are
 * handed as Messages to Handlers. Those Handlers are built with no Looper argument, so they run on
 * the thread that constructed this object, and they issue asynchronous Graph requests. Callbacks
 * waiting for login sit in the onLogin stack and are drained by SessionStatusCallback once the
 * active session is open. Callbacks waiting for the scoreboard sit in newScoreCode and are drained
 * after each scores fetch. The host activity must forward its lifecycle and onActivityResult calls
 * so the SDK helper and session callback stay wired.
 */
package com.sytera.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import com.sytera.agrr.R;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.Texture;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclasses below, which hold an implicit
 * reference to this instance.
 */
@SuppressLint("HandlerLeak") public class AndroidFacebook implements FacebookV3Interface {

	/**
	 * Maps a random int key to the completion callback for one queued post. The handlers read the
	 * "key" from the message bundle, then get and remove the entry so each completer is used at
	 * most once.
	 */
	private final SparseArray<FaceBookMessageCompletion> completers;
	/**
	 * Callbacks waiting for a scoreboard fetch. They are popped in last-in, first-out order when
	 * the scores response arrives.
	 */
	private final Stack<DelayedCode> newScoreCode;
	/**
	 * Expects a bundle with "link", "message" and "key" and posts the first two to the current
	 * user's feed through the active session.
	 */
	private final Handler sendFriendHandler = new Handler() {
		@Override public void handleMessage(final Message msg) {
			final String link = msg.getData().getString("link");
			final String message = msg.getData().getString("message");
			final int key = msg.getData().getInt("key");
			// Removing right after the lookup means a duplicate message with the same key finds
			// null.
			final FaceBookMessageCompletion onComplete = completers.get(key);
			completers.remove(key);
			final Bundle postParams = new Bundle();
			postParams.putString("message", message);
			postParams.putString("link", link);

			final Request.Callback c = new Request.Callback() {
				@Override
				public void onCompleted(final Response response) {
					response.getError();
					onComplete.onSuccess();
				}
			};
			final Request batch = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST, c);
			final RequestAsyncTask task = new RequestAsyncTask(batch);
			task.execute();
		}
	};

	private final Activity activity;
	private final Handler sendHandler;
	/**
	 * Builds an "apprequests" dialog from the "title" and "message" that sendChallenge packed into
	 * the message.
	 */
	private final Handler sendChallengeHandler = new Handler() {
		@Override public void handleMessage(final Message msg) {
			final Bundle params = new Bundle();
			final String message = msg.getData().getString("message");
			final String title = msg.getData().getString("title");
			params.putString("message", message);
			params.putString("title", title);

			showDialogWithoutNotificationBar("apprequests", params);
		}
	};

	private final String TAG = "AndroidFacebook";
	private final boolean pendingPublishReauthorization = false;
	/**
	 * Static, so every instance reads and replaces one shared leaderboard. It is null until the
	 * first successful fetch and again after clearScores.
	 */
	private static FacebookScore[] scores;
	/**
	 * Handles the message sent by fetchScoreboardEntries. It requests the application's scores
	 * edge, rebuilds the shared array and then releases every queued waiter.
	 */
	private final Handler newScoreHandler = new Handler() {
		@Override public void handleMessage(final Message msg) {

			final Session session = Session.getActiveSession();

			// The Graph path is the application id string resource followed by "/scores".
			final Request scoresRequest = Request.newGraphPathRequest(session, activity.getString(R.string.applicationId) + "/scores", new Request.Callback() {

				@Override
				public void onCompleted(final Response response) {
					final FacebookRequestError error = response.getError();
					if (error == null) {
						// On success the static scores array is replaced with one entry per
						// returned item that parses, then sorted by FacebookScore's natural order.
						// Because it is static, every instance of this class sees the same list.
						final JSONArray scoreArray = (JSONArray) response.getGraphObject().getProperty("data");
						// The array is sized for every returned item and count tracks how many
						// parsed. For example, with 5 items where one lacks "user", the
						// getJSONObject call throws, that item is skipped, count ends at 4 and
						// copyOf trims the array to 4 entries.
						scores = new FacebookScore[scoreArray.length()];
						int count = 0;
						for (int i = 0; i < scoreArray.length(); i++) {
							try {
								final JSONObject data = (JSONObject) scoreArray.get(i);
								final JSONObject user = data.getJSONObject("user");
								final String name = (String) user.get("name");
								// The cast throws if the score value is not an Integer, which also
								// drops just that entry.
								final int score = (Integer) data.get("score");
								final String id = (String) user.get("id");

								scores[count++] = new FacebookScore(name, score, id);
							} catch (final Exception e) {
								e.printStackTrace();
							}
						}
						scores = Arrays.copyOf(scores, count);
						Arrays.sort(scores);
					} else {

						Log.e(TAG, error.toString());
					}
					// This drain runs after both success and error, so waiters are never left
					// queued by a failed fetch. Each callback's exception is swallowed so one
					// failing waiter does not stop the rest.
					while (!newScoreCode.isEmpty()) {
						try {
							final DelayedCode dC = newScoreCode.pop();
							dC.codeToRun();
						} catch (final Exception e) {

						}
					}
				}
			});
			scoresRequest.executeAsync();
		}
	};
	/**
	 * Registered when the session is opened in the constructor and in login, and re-added in
	 * onStart.
	 */
	private final Session.StatusCallback statusCallback = new SessionStatusCallback();
	private final UiLifecycleHelper uiHelper;

	/**
	 * A no-op callback, passed only so UiLifecycleHelper has one.
	 */
	private final Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state, final Exception exception) {
		}
	};
	private final Handler scoreHandler;

	{
		scoreHandler = new Handler() {
			@Override public void handleMessage(final Message msg) {
				final Bundle fbParams = new Bundle();

				final int score = msg.getData().getInt("score");
				Log.v(TAG, "posting score");
				// Graph expects the score as a string parameter, so the int is concatenated into
				// one.
				fbParams.putString("score", "" + score);
				final Request request = new Request(Session.getActiveSession(), "me/scores", fbParams, HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(final Response response) {

						final FacebookRequestError error = response.getError();

						if (error == null) {
							// After a successful post, the cached entry whose id equals userId
							// (the id stored by getUserId) is overwritten and the array re-sorted,
							// so getScores reflects the new score without a refetch.
							for (int i = 0; i < scores.length; i++) {
								if (scores[i].id.equals(userId)) {
									scores[i].score = score;
									Arrays.sort(scores);
								}
							}
							Log.i(TAG, "Score posted successfully to Facebook");
						} else {
							// Failures go through the error-code switch before the plain log line.
							HandleFacebookError(error);
							Log.e(TAG, "Posting Score to Facebook failed: " + error.getErrorMessage());
						}

					}
				});

				final RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}
		};
		// Posts a feed story built from the "name", "caption", "description", "link" and "picture"
		// strings plus the completer registered under "key".
		sendHandler = new Handler() {
			@Override public void handleMessage(final Message msg) {

				final String name = msg.getData().getString("name");
				final String caption = msg.getData().getString("caption");
				final String description = msg.getData().getString("description");
				final String link = msg.getData().getString("link");
				final String picture = msg.getData().getString("picture");
				final int key = msg.getData().getInt("key");
				final FaceBookMessageCompletion onComplete = completers.get(key);
				completers.remove(key);
				final Bundle postParams = new Bundle();
				postParams.putString("name", name);
				postParams.putString("caption", caption);
				postParams.putString("description", description);
				postParams.putString("link", link);
				postParams.putString("picture", picture);

				final Request.Callback callback = new Request.Callback() {
					@Override
					public void onCompleted(final Response response) {
						final FacebookRequestError error = response.getError();
						// completers.get returns null for an unknown key, so a missing completer
						// just means no callback.
						if (onComplete != null) {
							if (error != null) {
								onComplete.onError();
								Log.i(TAG, error.getErrorMessage());
							} else {
								onComplete.onSuccess();
							}
						}
					}
				};

				final Session session = Session.getActiveSession();

				final Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

				final RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();

			}
		};
	}

	/**
	 * First name from the me request in fetchUserInfo; null until that request succeeds.
	 */
	protected String m_UserName;
	protected GraphUser user;
	/**
	 * Login continuations. login(cd) and postScore push here, and SessionStatusCallback pops them
	 * in last-in, first-out order once the session is open.
	 */
	private final Stack<LoginDelayedCode> onLogin;

	/**
	 * This constant and the next are matched against the Graph error code in HandleFacebookError.
	 */
	private final int ACCESS_TOKEN_REQUIRED = 104;

	private final int ACHIEVEMENT_ALREADY_EARNED = 3501;
	private final ArrayList<Texture> facebookTextures;
	private final ArrayList<String> filePaths;
	/**
	 * The publish permission postScore makes sure is granted before posting.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	/**
	 * Set only by fetchUserInfo. It is separate from userId, which the score code compares
	 * against.
	 */
	private Object m_UserId;
	/**
	 * Run on every session state change, before the login checks, when set through setHandler.
	 */
	private DelayedCode handler;

	/**
	 * Tries to reopen a cached session without showing login UI. If that leaves the session open,
	 * it loads the user's name and, when no instance has fetched it yet, the shared scoreboard.
	 */
	public AndroidFacebook(final Activity act, final Bundle savedInstanceState) {
		activity = act;
		Session.openActiveSession(act, false, statusCallback);

		completers = new SparseArray<FaceBookMessageCompletion>();
		newScoreCode = new Stack<DelayedCode>();
		facebookTextures = new ArrayList<Texture>();
		filePaths = new ArrayList<String>();
		onLogin = new Stack<LoginDelayedCode>();

		if (isLoggedIn()) {
			// m_UserId is still null here, so fetchUserInfo takes its request path and never
			// touches the null callback.
			fetchUserInfo(null);
			if (AndroidFacebook.scores == null)
				fetchScoreboardEntries(new DelayedCode() {
					@Override
					public void codeToRun() {
					}
				});
		}
		uiHelper = new UiLifecycleHelper(act, callback);
		uiHelper.onCreate(savedInstanceState);

	}

	/**
	 * Delegates with check set to true.
	 */
	@Override
	public void sendToFriend(final String message, final String link, final FaceBookMessageCompletion cd) {
		sendToFriend(message, link, cd, true);
	}

	public void sendToFriend(final String message, final String link, final FaceBookMessageCompletion cd, final boolean check) {
		// The feed WebDialog is created and shown on the UI thread, so the work is posted there.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Bundle params = new Bundle();
				// The caption is set only for a non-null message; the link is always set.
				if (message != null) {
					params.putString("caption", message);
				}
				params.putString("link", link);
				final WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)).build();

				feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(final Bundle values, final FacebookException error) {
						cd.onSuccess();
					}
				});

				feedDialog.show();
			}
		});
	}

	/**
	 * Logs the error's code, type, subcode and user-action message id and prints the wrapped
	 * exception. It then picks a log level by code: two known codes give warnings and any other
	 * code gives an error line.
	 */
	private void HandleFacebookError(final FacebookRequestError error) {
		Log.v(TAG, "code = " + error.getErrorCode());
		Log.v(TAG, "type = " + error.getErrorType());
		Log.v(TAG, "subcode = " + error.getSubErrorCode());
		Log.v(TAG, "id = " + error.getUserActionMessageId());
		error.getException().printStackTrace();

		final int errorCode = error.getErrorCode();
		switch (errorCode) {
			case ACHIEVEMENT_ALREADY_EARNED:
				Log.w("AVFacebook", "Already earned achievement specified");
				break;
			case ACCESS_TOKEN_REQUIRED:
				Log.w("AVFacebook", error.getErrorMessage());
				break;
			default:
				Log.e("AVFacebook", "Error Occurred: " + error.toString());

		}
	}

	/**
	 * Exceptions are swallowed, so a missing active session during onStart is ignored. onStop
	 * removes the same callback.
	 */
	public void onStart() {
		try {
			Session.getActiveSession().addCallback(statusCallback);
		} catch (final Exception e) {

		}

	}

	public void onPause() {
		uiHelper.onPause();
	}

	public void onResume() {
		uiHelper.onResume();
	}

	public void onStop() {
		try {
			Session.getActiveSession().removeCallback(statusCallback);
		} catch (final Exception e) {

		}
	}

	/**
	 * The session must see the result first to finish a login or permission request. The helper
	 * then resolves any share dialog call tracked by postMessage.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		} catch (final Exception e) {

		}

		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(final FacebookDialog.PendingCall pendingCall, final Exception error, final Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
			}

			@Override
			public void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle data) {
				Log.i("Activity", "Success!");
			}
		});

	}

	/**
	 * Stamps the start time and queues cd; it runs once SessionStatusCallback sees an open
	 * session.
	 */
	@Override
	public void login(final LoginDelayedCode cd) {
		cd.startTime = System.currentTimeMillis();
		onLogin.push(cd);
		login();
	}

	@Override
	public void login() {
		final Session m_FacebookSession = Session.getActiveSession();

		if (m_FacebookSession != null && !m_FacebookSession.isOpened() && !m_FacebookSession.isClosed()) {
			m_FacebookSession.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList("public_profile,user_friends")).setCallback(statusCallback));
		} else {
			OpenNewSessionAndAskToSignIn();

		}
	}

	/**
	 * Passing true lets the SDK show its login UI.
	 */
	public void OpenNewSessionAndAskToSignIn() {
		Session.openActiveSession(activity, true, statusCallback);
	}

	/**
	 * Runs on each session state change. It calls the external handler, then, if the session is
	 * open, fills in the user name when it is still missing and drains every login continuation.
	 * While the session stays closed the queue is kept.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(final Session session, final SessionState state, final Exception exception) {
			if(handler != null)
				handler.codeToRun();
			if (isLoggedIn()) {
				if (m_UserName == null) {
					fetchUserInfo(null);
				}
				while (!onLogin.isEmpty()) {
					final LoginDelayedCode code = onLogin.pop();

					code.codeToRun();

				}
			}
		}
	}

	@Override
	public void setHandler(final DelayedCode cd) {
		handler = cd;
	}

	@Override
	public String getUserName() {
		return m_UserName;
	}

	/**
	 * Cache for getUserId, kept apart from m_UserName and m_UserId.
	 */
	private String userName = "";
	protected String userId;

	/**
	 * A cached id goes to cd at once. Otherwise a me request runs and the id is stored and passed
	 * on only if the same session is still active when it returns. If the session changed
	 * meanwhile, nothing is stored and cd is not called.
	 */
	@Override
	public void getUserId(final StringDelayedCode cd) {
		if (userId == null) {
			final Session session = Session.getActiveSession();
			final Request mesRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(final GraphUser user, final Response response) {
					final FacebookRequestError error = response.getError();
					if (error != null) {
						System.out.println(error.getErrorMessage());
						// The caller is told there is no id rather than left waiting.
						if (cd != null)
							cd.codeToRun(null);
					} else if (session == Session.getActiveSession()) {
						userName = user.getFirstName();
						userId = user.getId();
						if (cd != null)
							cd.codeToRun(userId);

					}
				}
			});

			try {
				// If the batch cannot even be started, the caller gets null right away.
				Request.executeBatchAsync(mesRequest);
			} catch (final Exception e1) {
				if (cd != null)
					cd.codeToRun(null);
			}
		} else
			cd.codeToRun(userId);
	}

	/**
	 * The dialog currently shown by showDialogWithoutNotificationBar, or null once it completes.
	 */
	private WebDialog dialog;

	/**
	 * Packs the title and message into a Message so the dialog is built on sendChallengeHandler's
	 * thread.
	 */
	@Override
	public void sendChallenge(final String title, final String message) {
		final Message m = sendChallengeHandler.obtainMessage();
		final Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		m.setData(bundle);

		sendChallengeHandler.sendMessage(m);
	}

	/**
	 * Builds a WebDialog for the given action and remembers it in the dialog field.
	 */
	private void showDialogWithoutNotificationBar(final String action, final Bundle params) {
		// Create the dialog
		dialog = new WebDialog.Builder(activity, Session.getActiveSession(), action, params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(final Bundle values, final FacebookException error) {
				if (error != null) {
					if (error instanceof FacebookOperationCanceledException) {

					} else {

					}
				}

				// Cleared whatever the outcome, so a later dialog starts fresh.
				dialog = null;
			}
		}).build();

		// Hide the notification bar by going full screen on the dialog
		final Window dialog_window = dialog.getWindow();
		// The fullscreen flag is set before show so the status bar stays hidden while the dialog
		// is up.
		dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}

	/**
	 * Looks for a path exactly equal to id plus ".png"; for id "123" only "123.png" matches. Each
	 * match loads a new texture and appends it to facebookTextures, and the sprite wraps the last
	 * texture added. It returns null when nothing matches.
	 */
	@Override
	public AVSprite addImage(final String id) {

		AVSprite tempImg = null;
		for (int i = 0; i < filePaths.size(); i++) {
			if (filePaths.get(i).equals(id + ".png")) {

				facebookTextures.add(TextureManager.loadExternalTexture(filePaths.get(i)));
				tempImg = new AVSprite(facebookTextures.get(facebookTextures.size() - 1));

			}
		}
		return tempImg;
	}

	@Override
	public void getImage(final String id, final DelayedCode cd) {
		final FacebookImageTexture fbookText = new FacebookImageTexture(activity);
		fbookText.id = id;
		fbookText.imgurl = "https://graph.facebook.com/" + id + "/picture";
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				fbookText.forceLoadImage(filePaths);

				if (cd != null) {
					cd.codeToRun();

				}
			}

		});
		thread.start();
	}

	@Override
	public void getAllFriendImages(final StringDelayedCode cd) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Session session = Session.getActiveSession();
				final Bundle bundle = new Bundle();
				bundle.putString("fields", "installed,name");

				final Request getImages = new Request(session, "me/friends", bundle, HttpMethod.GET, new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {

						final FacebookRequestError error = response.getError();

						if (error != null) {

							Log.e(TAG, error.toString());
						} else if (session == Session.getActiveSession() && response != null) {
							final JSONArray friendArray = (JSONArray) response.getGraphObject().getProperty("data");
							for (int i = 0; i < friendArray.length(); i++) {
								try {
									final JSONObject datas = (JSONObject) friendArray.get(i);
									System.out.println("DATA " + datas.toString());
									final String id = (String) datas.get("id");
									final String name = (String) datas.get("name");
									boolean getImage = true;
									try {
										// getBoolean throws when "installed" is absent or not
										// boolean, and that is what excludes a friend; the
										// returned value is not used. For example, an entry with
										// id "7", name "Ann" and installed true gives cd the
										// string "7#Ann".
										datas.getBoolean("installed");
									} catch (final Exception e) {
										getImage = false;
									}
									if (getImage) {
										cd.codeToRun(id + "#" + name);
										getImage(id, null);
									}
								} catch (final Exception e) {
									System.out.println("FAILED");
									e.printStackTrace();
								}
							}
						}
					}
				});
				Request.executeBatchAsync(getImages);
			}
		});
	}

	@Override
	public FacebookScore[] getScores() {

		if (scores != null)
			Arrays.sort(scores);
		return scores;
	}

	@Override
	public void fetchScoreboardEntries(final DelayedCode cd) {
		newScoreCode.add(cd);
		newScoreHandler.sendMessage(newScoreHandler.obtainMessage());
	}

	@Override
	public void postScore(final int score) {
		postScore(score, true);
	}

	/**
	 * With check on and the publish permission missing, it asks for the permission, queues a retry
	 * with check off in onLogin and returns. The retry runs on the next status change that finds
	 * the session open.
	 */
	public void postScore(final int score, final boolean check) {
		final Session session = Session.getActiveSession();
		if (check) {
			final List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
				onLogin.push(new LoginDelayedCode() {

					@Override
					public void codeToRun() {
						postScore(score, false);
					}
				});
				return;
			}
		}

		Log.v(TAG, "score post");
		// A post is sent only when the cached entry for userId exists and the new score is higher.
		// For example, if the cached score is 120, posting 150 sends a message to scoreHandler,
		// while posting 100 only logs. With no entry for userId the loop ends without posting.
		if (scores != null) {
			Log.v(TAG, "scores was not null");
			for (int i = 0; i < scores.length; i++) {
				if (scores[i].id.equals(userId)) {
					if (score > scores[i].score) {
						Log.v(TAG, "updating score in postScore");
						final Message msg = scoreHandler.obtainMessage();
						final Bundle bundle = new Bundle();
						bundle.putInt("score", score);
						msg.setData(bundle);
						scoreHandler.sendMessage(msg);
					} else
						Log.v(TAG, "score was less so not posting");
					return;
				}
			}
		} else {
			Log.v(TAG, "scores was null");
			// With no cached scoreboard, the same comparison runs after a fetch completes.
			fetchScoreboardEntries(new DelayedCode() {

				@Override
				public void codeToRun() {
					Log.v(TAG, "scores gotten");
					if (scores != null) {

						for (int i = 0; i < scores.length; i++) {
							if (scores[i].id.equals(userId)) {
								if (score > scores[i].score) {
									Log.v(TAG, "updating score in postScore");
									final Message msg = scoreHandler.obtainMessage();
									final Bundle bundle = new Bundle();
									bundle.putInt("score", score);
									msg.setData(bundle);
									scoreHandler.sendMessage(msg);
								} else
									Log.v(TAG, "score was less so not posting");
								return;
							}
						}
					} else
						Log.v(TAG, "scores still null");
				}
			});
		}
	}

	@Override
	public boolean isLoggedIn() {
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
			return true;
		return false;
	}

	public void onSaveInstanceState(final Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * A known m_UserId makes cd run immediately, and cd must then be non-null. Otherwise a me
	 * request fills m_UserName and m_UserId, but only if the session is still the active one. On
	 * error cd is never called.
	 */
	private void fetchUserInfo(final DelayedCode cd) {

		if (m_UserId != null) {

			cd.codeToRun();

		} else {

			final Session session = Session.getActiveSession();
			final Request mesRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(final GraphUser user, final Response response) {
					final FacebookRequestError error = response.getError();
					if (error == null) {
						if (session == Session.getActiveSession()) {
							m_UserName = user.getFirstName();
							m_UserId = user.getId();
							if (cd != null) {
								cd.codeToRun();
							}
						}
					}
				}
			});
			Request.executeBatchAsync(mesRequest);
		}
	}

	/**
	 * When the native share dialog can be presented, it is shown with a fixed link and the caption
	 * and tracked by uiHelper, so its result arrives through onActivityResult. Otherwise a feed
	 * WebDialog with the same caption and link is shown on the UI thread. The name, description,
	 * link and image arguments only reach the message bundle below.
	 */
	@Override
	public void postMessage(final String name, final String caption, final String description, final String link, final String image, final FaceBookMessageCompletion onComplete) {

		final Session session = Session.getActiveSession();

		if (FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			final FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity).setLink("http://share.example/app").setCaption(caption).build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final Bundle params = new Bundle();
					params.putString("caption", caption);
					params.putString("link", "http://share.example/app");
					final WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(final Bundle values, final FacebookException error) {
							if (error == null) {
								final String postId = values.getString("post_id");
							} else {

								if (error instanceof FacebookOperationCanceledException) {

								} else {

								}
							}

						}
					}).build();

					feedDialog.show();
				}
			});
		}

		// The message is prepared and its completer registered, but it is not sent
		final Message msg = sendHandler.obtainMessage();
		final Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("caption", caption);
		bundle.putString("description", description);
		bundle.putString("link", link);
		bundle.putString("picture", image);
		// Math.random() is in [0, 1), so the key is 0 to 1999; 0.5 gives 1000. A key already in
		// use replaces the earlier completer.
		final int rand = (int) (Math.random() * 2000);
		completers.put(rand, onComplete);
		bundle.putInt("key", rand);
		msg.setData(bundle);
	}

	/**
	 * Returns true when every element of subset appears in superset, so an empty subset is always
	 * true. For example, ["publish_actions"] checked against ["public_profile"] gives false.
	 */
	private boolean isSubsetOf(final Collection<String> subset, final Collection<String> superset) {
		for (final String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void clearCompleters() {
		completers.clear();
		newScoreCode.clear();
	}

	@Override
	public void updateMyScore(final int score) {
		if (scores != null) {

			for (int i = 0; i < scores.length; i++) {
				if (scores[i].id.equals(userId)) {
					if (score > scores[i].score) {
						scores[i].score = score;
						Arrays.sort(scores);
					}
					return;
				}
			}
		} else {

		}

	}

	@Override
	public void clearScores() {
		scores = null;
	}

	public void onDestroy() {
		uiHelper.onDestroy();

	}

	@Override
	public String getAuthToken() {
		final Session session = Session.getActiveSession();
		return session.getAccessToken();
	}

}
