package mivevan;

import android.widget.CheckBox;

import com.bridevio.marblematch.ActivityGame;

/**
 * No on the tutorial dialog: the same as Yes, but tips are turned off.
 */
public class TutorialNoClickListener extends TutorialYesClickListener {

	public TutorialNoClickListener(ActivityGame activity, CheckBox checkBox) {
		super(activity, checkBox, false);
	}
}
