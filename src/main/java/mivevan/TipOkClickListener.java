package mivevan;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Ok on the "use power" dialog closes it, leaving the game to take the double tap.
 */
public class TipOkClickListener implements DialogInterface.OnClickListener {

	public TipOkClickListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
