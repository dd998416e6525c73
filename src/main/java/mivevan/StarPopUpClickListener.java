package mivevan;

import android.app.Activity;
import android.view.View;

/**
 * OK on the star popup plays the click sound and closes it, as Back does.
 */
public class StarPopUpClickListener implements View.OnClickListener {

	private final Activity activity;

	public StarPopUpClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance(activity).playMatch();
		activity.finish();
	}
}
