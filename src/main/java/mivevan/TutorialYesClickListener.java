package mivevan;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.bridevio.marblematch.ActivityGame;

/**
 * Yes on the "Play with tutorial mode?" dialog turns tips on. A ticked "do not show again" box
 * stores is_tutorial_off_key, so later games skip the question.
 */
public class TutorialYesClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final CheckBox checkBox;
	private final boolean tipsEnabled;

	public TutorialYesClickListener(ActivityGame activity, CheckBox checkBox) {
		this(activity, checkBox, true);
	}

	TutorialYesClickListener(ActivityGame activity, CheckBox checkBox, boolean tipsEnabled) {
		this.context = activity;
		this.checkBox = checkBox;
		this.tipsEnabled = tipsEnabled;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TipOverlay.getInstance().setEnabled(tipsEnabled);
		if (checkBox.isChecked()) {
			GameStorage.putBooleanPref(context, "is_tutorial_off_key", true);
		}
	}
}
