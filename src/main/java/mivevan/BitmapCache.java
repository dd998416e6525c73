/*
 * Memoizes bitmaps for the life of the process in static hashtables, one for resource bitmaps
 * keyed by id and one for scaled copies keyed by id and size.
 */
package mivevan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

public class BitmapCache {
	
  private static Hashtable<Integer, Bitmap> resourceBitmaps = new Hashtable<Integer, Bitmap>();
  private static Hashtable<Integer, Drawable> drawables = new Hashtable<Integer, Drawable>();
  private static Hashtable<String, Bitmap> scaledBitmaps = new Hashtable<String, Bitmap>();

  public static Bitmap getBitmap(int id, Resources res) {
    Bitmap bitmap = resourceBitmaps.get(id);
    if(bitmap == null) {
      bitmap  = ((BitmapDrawable)res.getDrawable(id)).getBitmap();
      resourceBitmaps.put(id, bitmap);
    }
    return bitmap;
  }

  public static Bitmap getScaledBitmap(int id, Bitmap bitmap, int width, int height) {
  	// The key for id 7 at 64 by 32 is "7_64_32"; the source bitmap is not part of the key, so the
  	// first scaled copy for that id and size is returned from then on.
  	String key = id + "_" + width + "_" + height;
  	Bitmap scaledBitmap = scaledBitmaps.get(key);
    if(scaledBitmap == null) {
    	scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
    	scaledBitmaps.put(key, scaledBitmap);
    }
    return scaledBitmap;
  }
}
