/*
 * Persists one serialized game-state object in a private app file and offers int and boolean
 * settings in a named shared-preferences file. Load and save open the same file name, so a save
 * replaces the previous state and the next load reads it back. Failures in either direction are
 * printed and shown to the user as a long toast instead of being thrown.
 */
package mivevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bridevio.marblematch.util.GameData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameStorage {

	/**
	 * Cached once first fetched; later calls reuse it whatever context they pass.
	 */
	private static SharedPreferences prefs;

	public static GameData loadGameData(Context context) {
		GameData gameData = null;
		// A failed open or read leaves gameData null, so callers must handle a null result, for
		// example when no file has been saved yet.
		try (FileInputStream is = context.openFileInput("Marbles_Game_Data")) {
			ObjectInputStream ois = new ObjectInputStream(is);
			gameData = (GameData) ois.readObject();
			ois.close();
			System.out.println("GameStorage.loadGameData() gameData: " + gameData
					+ " gameArr : " + gameData.getMdGameArr());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "ERROR RESTORING DATA, FILE NOT FOUND",
					Toast.LENGTH_LONG).show();
		}
		return gameData;
	}

	public static void saveGameData(Context context, GameData gameData) {
		try (FileOutputStream fos = context.openFileOutput("Marbles_Game_Data",
					Context.MODE_PRIVATE)) {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(gameData);
			os.close();
			System.out.println("GameStorage.saveGameData() : gameData: " + gameData
					+ " gameArr : " + gameData.getMdGameArr());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "ERROR STORING DATA, FILE NOT FOUND",
					Toast.LENGTH_LONG).show();
		}
	}
	
	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			// Uses the application context so the cached object does not hold onto the caller's
			// context.
			prefs = context.getApplicationContext().getSharedPreferences(
					"Marbles_shared_preferences", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void putIntPref(Context context, String pref, int value) {
		SharedPreferences shared = getPrefs(context);
		SharedPreferences.Editor edit = shared.edit();
		// commit writes synchronously, and its success result is ignored.
		edit.putInt(pref, value).commit();
	}

	public static int getIntPref(Context context, String pref, int defVal) {
		return getPrefs(context).getInt(pref, defVal);
	}

	public static void putBooleanPref(Context context, String pref, boolean value) {
		SharedPreferences shared = getPrefs(context);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(pref, value).commit();
	}

	public static boolean getBooleanPref(Context context, String pref, boolean defVal) {
		return getPrefs(context).getBoolean(pref, defVal);
	}
}
