// Stand-in for the ad network's primary provider: once AdNetwork has started it serves a
// placeholder ad view, a layout with one child reading "Ad", for the banner and the rectangle.
package mivevan;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PrimaryAdProvider {

	private static PrimaryAdProvider instance;

	private final Context context;
	private AdManager adManager;
	private ViewGroup bannerView;
	private ViewGroup rectangleView;

	PrimaryAdProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PrimaryAdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new PrimaryAdProvider(context);
		}
		return instance;
	}

	public void setAdManager(AdManager adManager) {
		this.adManager = adManager;
	}

	public boolean hasBannerAd() {
		return AdNetwork.started;
	}

	public boolean hasRectangleAd() {
		return AdNetwork.started;
	}

	public ViewGroup getBannerView() {
		if (bannerView == null && hasBannerAd()) {
			bannerView = newAdView();
		}
		return bannerView;
	}

	public ViewGroup getRectangleView() {
		if (rectangleView == null && hasRectangleAd()) {
			rectangleView = newAdView();
		}
		return rectangleView;
	}

	private ViewGroup newAdView() {
		FrameLayout adView = new FrameLayout(context);
		TextView label = new TextView(context);
		label.setText("Ad");
		adView.addView(label);
		return adView;
	}
}
