package mivevan;

import android.content.Context;

import com.bridevio.marblematch.util.Player;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The ten best players, highest score first, kept in a private file. A new score goes after the
 * equal scores already stored, so a tie keeps the earlier player ahead.
 */
public class HighScoreStore {

	private static final String FILE_NAME = "Marbles_High_Scores";
	private static final int MAX_PLAYERS = 10;

	/**
	 * Returns null while nothing is stored or the file cannot be read.
	 */
	public static ArrayList<Player> getHighScores(Context context) {
		try {
			ObjectInputStream ois = new ObjectInputStream(context.openFileInput(FILE_NAME));
			ArrayList<Player> players = (ArrayList<Player>) ois.readObject();
			ois.close();
			return players;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The 1-based place savePlayer would give this score, or -1 when it falls outside the ten.
	 */
	public static int getRank(Context context, int score) {
		return rank(getHighScores(context), score);
	}

	private static int rank(ArrayList<Player> players, int score) {
		int rank = 1;
		if (players != null) {
			for (Player player : players) {
				if (player.getScore() >= score) {
					rank++;
				}
			}
		}
		return rank <= MAX_PLAYERS ? rank : -1;
	}

	public static void savePlayer(Context context, Player player) {
		ArrayList<Player> players = getHighScores(context);
		int rank = rank(players, player.getScore());
		if (rank == -1) {
			return;
		}
		if (players == null) {
			players = new ArrayList<Player>();
		}
		players.add(rank - 1, player);
		while (players.size() > MAX_PLAYERS) {
			players.remove(players.size() - 1);
		}
		try {
			ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			os.writeObject(players);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
