/*
 * Process-wide singleton that creates all sound players once and plays them on request unless
 * muted. Swipe and combo sounds each have three players of the same clip, tried in order so up to
 * three plays can overlap. The mute flag starts from a stored preference and afterwards changes
 * only through setMuted, which does not write it back.
 */
package mivevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bridevio.marblematch.R;

public class SoundManager implements MediaPlayer.OnCompletionListener {

  // Singleton stuff
  private static SoundManager instance;
  private MediaPlayer tapSound, tapSound2;
  private MediaPlayer swipeSound, swipeSound2, swipeSound3;
  private MediaPlayer matchSound;
  private MediaPlayer cascadeSound;
  private MediaPlayer cascadeSound2;
  private MediaPlayer cascadeSound3;
  private MediaPlayer loopSound;
  private float volume;
  
  private boolean muted;

  /**
   * Class.toString() gives "class mivevan.SoundManager", so the file name becomes "class
   * mivevan.SoundManagerGAME_PREFERENCES".
   */
  private static final String PREFERENCES_NAME = SoundManager.class.toString() + "GAME_PREFERENCES";
  private static final String SOUND_ENABLED_KEY = SoundManager.class.toString() + "SOUND_ENABLED";

  private SoundManager(Context context) {
    // MediaPlayer.create returns null when a player cannot be prepared, which is why every use
    // below checks for null.
    tapSound = MediaPlayer.create(context, R.raw.tap);
    tapSound2 = MediaPlayer.create(context, R.raw.tap);
    swipeSound = MediaPlayer.create(context, R.raw.tap);
    swipeSound2 = MediaPlayer.create(context, R.raw.tap);
    swipeSound3 = MediaPlayer.create(context, R.raw.tap);
    matchSound = MediaPlayer.create(context, R.raw.match);
    cascadeSound = MediaPlayer.create(context, R.raw.combo);
    cascadeSound2 = MediaPlayer.create(context, R.raw.combo);
    cascadeSound3 = MediaPlayer.create(context, R.raw.combo);
    if(tapSound != null)
      tapSound.setOnCompletionListener(this);
    if(tapSound2 != null)
      tapSound2.setOnCompletionListener(this);
    // Both tap players report completion here, and each completion restarts the first tap player,
    // so once started it repeats.
    loopSound = tapSound;
    
    // Get the current volume
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Fraction of the music stream's maximum, scaled by 0.3; e.g. level 10 of 15 gives 0.667 x 0.3
    // = 0.2.
    volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
    volume *= 0.3F;
    
    SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 
          Context.MODE_PRIVATE);
    // The key defaults to enabled, so with nothing stored the manager starts unmuted.
    muted = !settings.getBoolean(SOUND_ENABLED_KEY, true); 
  }

  public static SoundManager getInstance(Context context) {
    if(instance == null) {
      instance = new SoundManager(context);
    }
    return instance;
  }

  public void playSwipe() {
    if(muted)
      return;
    
    if(swipeSound != null) {
      if(swipeSound.isPlaying()) {
        if(swipeSound2 != null) {
          // When the first two are busy the third is started even if it is already playing; if the
          // second player is missing, nothing plays.
          if(swipeSound2.isPlaying()) {
            if(swipeSound3 != null)
              swipeSound3.start();
          }
          else
            swipeSound2.start();
        }
      }
      else
        swipeSound.start();
    }
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }
  
  public void playMatch() {
    if(muted)
      return;
    
    if(matchSound != null) {
      matchSound.start();
    }
  }

  public void playCombo() {
    if(muted)
      return;

    if(cascadeSound != null) {
      if(cascadeSound.isPlaying()) {
        if(cascadeSound2 != null) {
          if(cascadeSound2.isPlaying()) {
            if(cascadeSound3 != null)
              cascadeSound3.start();
          }
          else
            cascadeSound2.start();
        }
      }
      else
        cascadeSound.start();
    }
  }
  
  @Override
  public void onCompletion(MediaPlayer mp) {
    if(loopSound != null)
      loopSound.start();
  }

}
