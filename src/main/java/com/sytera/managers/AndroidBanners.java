/*
 * Places one AdMob banner inside a full-screen RelativeLayout laid over the activity's content,
 * and moves it by changing that layout's gravity. The constructor builds the holder and the first
 * AdView. showAdvert and hideAdvert add or remove that view on the UI thread and record the result
 * in m_ShowingAdvert. recreateBanners destroys and rebuilds the AdView, and puts it back if it was
 * showing. Whether adverts may be shown is stored in shared preferences and read on each
 * showAdvert call.
 */
package com.sytera.managers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytera.core.BannerControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AndroidBanners implements BannerControl {

    private AdView m_AdView;
    private RelativeLayout m_AdHolder;

    /**
     * The defaults put the banner at bottom centre; moveAdvert ORs the two values together.
     */
    private int m_VerticalGravity = Gravity.BOTTOM;
    private int m_HorizontalGravity = Gravity.CENTER_HORIZONTAL;

    private Activity m_Activity;
    /**
     * Set on the calling thread before the posted view change runs; it stops showAdvert from
     * adding the same view twice.
     */
    private boolean m_ShowingAdvert = false;
    private String m_BannerKey;

    public AndroidBanners(Activity activity, String bannerKey) {
        m_Activity = activity;
        m_BannerKey = bannerKey;

        m_AdHolder = new RelativeLayout(m_Activity);
        m_Activity.addContentView(m_AdHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        makeAdvert();
    }

    /**
     * Replaces m_AdView with a newly built banner and starts loading it, but does not add it to
     * the holder; recreateBanners calls it after destroying the old view.
     */
    public void makeAdvert() {
        System.out.println("AV makeAdvert "+ m_BannerKey);
        m_AdView = new AdView(m_Activity);
        m_AdView.setAdUnitId(m_BannerKey);
        m_AdView.setAdSize(AdSize.BANNER);
        m_AdView.setBackgroundColor(Color.BLACK);
        AdRequest adRequest = new AdRequest.Builder().build();
        m_AdView.loadAd(adRequest);
    }

    @Override
    public int getAdvertHeight() {
        // An Android view reports a height of 0 until it has been laid out.
        return m_AdView.getHeight();
    }

    @Override
    public void moveAdvertVertically(Gravity_Vertical pos) {
        if (pos == Gravity_Vertical.TOP) {
            m_VerticalGravity = Gravity.TOP;
        } else if (pos == Gravity_Vertical.CENTER) {
            m_VerticalGravity = Gravity.CENTER_VERTICAL;
        } else {
            m_VerticalGravity = Gravity.BOTTOM;
        }
        moveAdvert();
    }

    @Override
    public void moveAdvertHorizontally(Gravity_Horizontal pos) {
        if (pos == Gravity_Horizontal.LEFT) {
            m_HorizontalGravity = Gravity.LEFT;
        } else if (pos == Gravity_Horizontal.CENTER) {
            m_HorizontalGravity = Gravity.CENTER_HORIZONTAL;
        } else {
            m_HorizontalGravity = Gravity.RIGHT;
        }
        moveAdvert();
    }

    /**
     * Posted to the UI thread because the holder is a view; the gravity fields are read when the
     * Runnable runs, so the latest values are applied.
     */
    private void moveAdvert() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_AdHolder.setGravity(m_VerticalGravity | m_HorizontalGravity);
            }
        });
    }

    @Override
    public void showAdvert() {
        // Does nothing when the stored preference disables adverts or the banner is already shown.
        if (canShowAdverts() && !m_ShowingAdvert) {
            m_ShowingAdvert = true;
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_AdHolder.addView(m_AdView);
                }
            });
        }
    }

    @Override
    public void hideAdvert() {
        m_ShowingAdvert = false;
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_AdHolder.removeView(m_AdView);
            }
        });
    }

    @Override
    public void setShouldShowAdverts(boolean shouldShowAds) {
        // The "AVAds"/"showAds" names must match canShowAdverts; mode 0 is private mode, and
        // commit writes synchronously. This does not remove a banner that is already showing.
        SharedPreferences settings = m_Activity.getSharedPreferences("AVAds", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showAds", shouldShowAds);
        editor.commit();
    }

    @Override
    public boolean canShowAdverts() {
        // Defaults to true, so adverts are allowed until false has been stored.
        return m_Activity.getSharedPreferences("AVAds", 0).getBoolean("showAds", true);
    }

    public void recreateBanners() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old view is taken out before it is destroyed so the holder never keeps a
                // destroyed AdView; the new view is added only if the banner was showing.
                if (m_ShowingAdvert) {
                    m_AdHolder.removeView(m_AdView);
                }
                m_AdView.destroy();
                makeAdvert();
                if (m_ShowingAdvert) {
                    m_AdHolder.addView(m_AdView);
                }
            }
        });

    }

}
