/*
 * Shows one of three hint bubbles, an arrow plus a text, over the current activity's screen at a
 * given position, keeping at most one of the three visible. Each bubble's layout is created on
 * first use and then reused: it is emptied, refilled, detached from any old parent and added to
 * the root RelativeLayout again, fading in with an alpha animation. The bottom and side bubbles
 * are hidden again after four seconds by one shared timer, while the top bubble stays until
 * another bubble replaces it. Nothing is shown while disabled or when the content root's first
 * child is not a RelativeLayout.
 */
package mivevan;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bridevio.marblematch.R;

import java.util.Timer;

public class TipOverlay {

	private static TipOverlay instance;

	/**
	 * These three layouts persist between calls and keep the context they were first created with.
	 */
	private LinearLayout topTipLayout;
	private LinearLayout bottomTipLayout;
	private LinearLayout sideTipLayout;
	/**
	 * Checked only when showing, so disabling does not hide a bubble already on screen.
	 */
	private boolean enabled = true;
	/**
	 * One timer for both auto-hiding bubbles; starting a new hide cancels whichever hide is
	 * pending.
	 */
	private Timer hideTimer;
	
	private TipOverlay() {
	}

	public static TipOverlay getInstance() {
		if(instance == null)
			instance = new TipOverlay();
		return instance;
	}
	
	public void showTopTip(Context context, int x, int y) {
		if (enabled) {
			TextView topTipView = new TextView(context);
			topTipView.setText(R.string.top_tip);
			topTipView.setTypeface(FontProvider.getTypeface(context));
			// The adjusted pixel count goes to setTextSize, which reads it in scaled pixels by
			// default.
			topTipView.setTextSize(DensityScaler.scaleForScreen(17, context));
			ImageView topTipImageView = new ImageView(context);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			topTipImageView.setImageResource(R.drawable.tip_arrow_up);
			if (topTipLayout == null) {
				topTipLayout = new LinearLayout(context);
			} else {
				// A reused layout may have been set GONE by an earlier hide, so it is made visible
				// again before refilling.
				topTipLayout.setVisibility(ViewGroup.VISIBLE);
				topTipLayout.removeAllViews();
			}
			topTipLayout.setOrientation(LinearLayout.VERTICAL);
			topTipLayout.setGravity(Gravity.LEFT);
			// Arrow first in a vertical layout places the arrow above the text.
			topTipLayout.addView(topTipImageView);
			topTipLayout.addView(topTipView);

			topTipImageView.setLayoutParams(p1);
			topTipView.setLayoutParams(p2);
			// The context must be an Activity; the tip attaches to the first child of the content
			// view, which is the activity's own root layout.
			View parentView = ((Activity) context).getWindow().getDecorView()
					.findViewById(android.R.id.content);
			if (parentView instanceof ViewGroup) {
				parentView = ((ViewGroup) parentView).getChildAt(0);
				if (parentView instanceof RelativeLayout) {
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Left and top margins place the bubble's top-left corner at x, y inside the
					// root.
					params.setMargins(x, y, 0, 0);
					topTipLayout.setLayoutParams(params);
					// A view may have only one parent, so the layout is removed from its old one
					// before adding; adding it while still attached would throw.
					if (topTipLayout.getParent() != null) {
						((ViewGroup) topTipLayout.getParent())
								.removeView(topTipLayout);
					}
					((RelativeLayout) parentView).addView(topTipLayout);
					topTipLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
					if (bottomTipLayout != null
							&& bottomTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						bottomTipLayout.setVisibility(ViewGroup.GONE);
					}
					if (sideTipLayout != null
							&& sideTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						sideTipLayout.setVisibility(ViewGroup.GONE);
					}
				}
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void showBottomTip(Context context, int x, int y) {
		if (enabled) {
			TextView bottomTipView = new TextView(context);
			bottomTipView.setText(R.string.bottom_tip);
			bottomTipView.setTypeface(FontProvider.getTypeface(context));

			ImageView bottomTipImageView = new ImageView(context);
			bottomTipView.setTextSize(DensityScaler.scaleForScreen(17, context));
			bottomTipImageView.setImageResource(R.drawable.tip_arrow_down);
			
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (bottomTipLayout == null) {
				bottomTipLayout = new LinearLayout(context);
			} else {
				bottomTipLayout.setVisibility(ViewGroup.VISIBLE);
				bottomTipLayout.removeAllViews();
			}

			bottomTipLayout.setOrientation(LinearLayout.VERTICAL);
			// Text first, then arrow, so the arrow sits below the text.
			bottomTipLayout.addView(bottomTipView);
			bottomTipLayout.addView(bottomTipImageView);
			bottomTipImageView.setLayoutParams(p1);
			bottomTipView.setLayoutParams(p2);
			View parentView = ((Activity) context).getWindow().getDecorView()
					.findViewById(android.R.id.content);
			if (parentView instanceof ViewGroup) {
				parentView = ((ViewGroup) parentView).getChildAt(0);
				if (parentView instanceof RelativeLayout) {
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The bottom margin is the root's getBottom() minus y, so the bubble's bottom
					// sits at y; e.g. a root ending at 1200 with y 900 gives a 300 px margin.
					params.setMargins(x, 0, 0, parentView.getBottom() - y);
					bottomTipLayout.setLayoutParams(params);
					if (bottomTipLayout.getParent() != null) {
						((ViewGroup) bottomTipLayout.getParent())
								.removeView(bottomTipLayout);
					}
					((RelativeLayout) parentView).addView(bottomTipLayout);
					bottomTipLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
					if (topTipLayout != null
							&& topTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						topTipLayout.setVisibility(ViewGroup.GONE);
					}
					if (sideTipLayout != null
							&& sideTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						sideTipLayout.setVisibility(ViewGroup.GONE);
					}
					// Four seconds in milliseconds; the hide runs from a timer thread through
					// HideTask.
					scheduleHide(bottomTipLayout, 4000);
				}
			}
		}
	}

	/**
	 * A pending hide is cancelled first, so a tip shown again within the delay stays its full time.
	 */
	private void scheduleHide(final ViewGroup group, long duration) {
		if (hideTimer != null)
			hideTimer.cancel();
		// Timer.cancel discards its scheduled tasks, and a cancelled timer cannot schedule again,
		// so a fresh timer is created each time.
		hideTimer = new Timer();
		hideTimer.schedule(new HideTask(this, group), duration);
	}
	
	public void showSideTip(Context context, int x, int y) {
		if (enabled) {
			TextView sideTipView = new TextView(context);
			sideTipView.setText(R.string.side_tip);
			sideTipView.setTypeface(FontProvider.getTypeface(context));
			ImageView sideTipImageView = new ImageView(context);
			sideTipView.setTextSize(DensityScaler.scaleForScreen(17, context));
			sideTipImageView.setImageResource(R.drawable.tip_arrow_left);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			if (sideTipLayout == null) {
				sideTipLayout = new LinearLayout(context);
			} else {
				sideTipLayout.setVisibility(ViewGroup.VISIBLE);
				sideTipLayout.removeAllViews();
			}
			// Horizontal with the arrow first puts the arrow to the left of the text.
			sideTipLayout.setOrientation(LinearLayout.HORIZONTAL);
			sideTipLayout.addView(sideTipImageView);
			sideTipLayout.addView(sideTipView);
			sideTipImageView.setLayoutParams(p1);
			sideTipView.setLayoutParams(p2);
			View parentView = ((Activity) context).getWindow().getDecorView()
					.findViewById(android.R.id.content);

			if (parentView instanceof ViewGroup) {
				parentView = ((ViewGroup) parentView).getChildAt(0);
				if (parentView instanceof RelativeLayout) {
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(x, y, 0, 0);
					sideTipLayout.setLayoutParams(params);
					if (sideTipLayout.getParent() != null) {
						((ViewGroup) sideTipLayout.getParent())
								.removeView(sideTipLayout);
					}
					((RelativeLayout) parentView).addView(sideTipLayout);
					sideTipLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
					if (topTipLayout != null
							&& topTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						topTipLayout.setVisibility(ViewGroup.GONE);
					}
					if (bottomTipLayout != null
							&& bottomTipLayout.getVisibility() == ViewGroup.VISIBLE) {
						bottomTipLayout.setVisibility(ViewGroup.GONE);
					}
					// Showing the side tip within four seconds of the bottom tip cancels the
					// bottom tip's pending hide; the bottom tip was already set GONE above.
					scheduleHide(sideTipLayout, 4000);
				}
			}
		}
	}
}
