package com.sytera.managers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.sytera.core.AVGame;
import com.sytera.core.NativeControl;

/**
 * The game's native services on Android: the screen size, links to the browser and the store, the
 * version name, the system bars and closing the game.
 */
public class AndroidControl implements NativeControl {

    /**
     * The store page of a package; the advert slot goes with it as the referrer.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * The store page of the maker's games; the developer id is a placeholder for the one the store issues.
     */
    private static final String MAKER_PAGE = "https://play.google.com/store/apps/developer?id=developer-id-placeholder";

    /**
     * The activity that every service here works through.
     */
    private Activity m_Activity;

    /**
     * Sets the orientation the game is sized for, so it must be built before anything sizes the
     * screen. The third argument is not used.
     */
    public AndroidControl(Activity activity, boolean landscape, Object unused) {
        m_Activity = activity;
        AVGame.m_Landscape = landscape;
    }

    /**
     * Gives the game the display's size in pixels, system bars included, since they are hidden.
     */
    @Override
    public void establishScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        AVGame.setScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A web address opens in the browser; a bare package name opens its store page.
     */
    @Override
    public void openLink(String link, String slotId) {
        Uri uri = Uri.parse(link);
        // A string with no scheme, such as a bare package name, is taken as a store package.
        if (uri.getScheme() == null) {
            // The slot id is encoded so characters such as & or spaces cannot break the query. An
            // empty slot gives an empty referrer.
            uri = Uri.parse(STORE_PAGE + link + "&referrer=" + Uri.encode(slotId));
        }
        m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openMarketToOurGames() {
        m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MAKER_PAGE)));
    }

    @Override
    public void endGame() {
        m_Activity.finish();
    }

    @Override
    public String getVersionNumber() {
        try {
            // Flags 0 asks for the basic package info, and versionName is all that is read from
            // it.
            return m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            return "";
        }
    }

    /**
     * Hides the status and navigation bars; a swipe shows them for a moment.
     */
    public void hideSystemUI() {
        // The LAYOUT flags lay the game out as if the bars were gone, so the view does not resize
        // when they show. IMMERSIVE_STICKY lets a swipe bring them back for a moment without
        // taking the game's touches.
        m_Activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Gives the window a plain black background while the game view starts; nothing is put over
     * the game.
     */
    public void createPreLoader() {
        m_Activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /**
     * The system bars come back while the game is away, so they are hidden again.
     */
    public void onResume() {
        hideSystemUI();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Dialogs or a swipe that shows the bars clear the hidden state, so the bars are hidden
        // again when focus returns. Losing focus changes nothing.
        if (hasFocus) {
            hideSystemUI();
        }
    }
}
