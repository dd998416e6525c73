/*
 * Hides the soft keyboard when the IME done action fires on the score card's name field.
 */
package mivevan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bridevio.marblematch.ActivityUserScoreCard;

/**
 * The keyboard's done action on the score card's name field closes the keyboard.
 */
public class NameFieldEditorListener implements TextView.OnEditorActionListener {

	private final ActivityUserScoreCard card;

	public NameFieldEditorListener(ActivityUserScoreCard card) {
		this.card = card;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			// Any other action returns false, so the field handles it as usual.
			return false;
		}
		InputMethodManager inputManager = (InputMethodManager) card.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The name field's window token identifies the window whose keyboard is hidden.
		inputManager.hideSoftInputFromWindow(ActivityUserScoreCard.getNameField(card).getWindowToken(), 0);
		// True marks the done action as consumed.
		return true;
	}
}
