package mivevan;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Shared press animation for buttons. It is built without a Context, so no screen has to set it up.
 */
public class GameAssets {

	public static final Animation buttonClickAnimation = createButtonClickAnimation();

	private static Animation createButtonClickAnimation() {
		ScaleAnimation press = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		press.setDuration(100);
		press.setRepeatCount(1);
		press.setRepeatMode(Animation.REVERSE);
		return press;
	}
}
