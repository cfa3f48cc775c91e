package com.caldador.scanner.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.caldador.scanner.R;

public class HardwareUtils {

  /**
   * The player releases itself on completion; if creation fails, nothing plays.
   */
  public static void beep(Context context) {
    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.beep);
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(MediaPlayer::release);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
      mediaPlayer.start();
    }
  }

  /**
   * Duration is in milliseconds.
   */
  public static void vibrate(Context context, long duration) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(duration);
  }

}
