package com.caldador.scanner.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.caldador.scanner.R;

public class HardwareUtils {

  /**
   * The player releases itself on completion; if creation fails, nothing plays.
   */
  public static void beep(Context context) {
    // The notification stream is given at creation: create() prepares the player, and a stream
    // type set after that has no effect.
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.beep,
        new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).build(),
        audioManager.generateAudioSessionId());
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(MediaPlayer::release);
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
