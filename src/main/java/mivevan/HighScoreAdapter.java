/*
 * Adapts two parallel string arrays to a list, filling the platform's two-line row with a name
 * over its score.
 */
package mivevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Row i of the high-score list shows names[i] over scores[i].
 */
public class HighScoreAdapter extends BaseAdapter {

	private final Context context;
	private final String[] names;
	private final String[] scores;

	public HighScoreAdapter(Context context, String[] names, String[] scores) {
		this.context = context;
		this.names = names;
		this.scores = scores;
	}

	@Override
	public int getCount() {
		// The count comes from names alone; scores must be at least as long, or getView throws for
		// the later rows.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A row is inflated only when the list offers none to reuse. attachToRoot is false
			// because the list adds the row itself.
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(names[position]);
		((TextView) row.findViewById(android.R.id.text2)).setText(scores[position]);
		return row;
	}
}
