/*
 * Plays a notification sound and vibrates on a new background thread, repeating a given number of
 * times or until stop() is called, while the calling thread returns at once.
 */
package lime.taxi.key.lib.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

public class AlarmVibrator {
	/**
	 * Volatile so that a stop() from another thread is seen by the alarm loop.
	 */
	private static volatile boolean stopped = false;

	
	public static void stop() {
		stopped = true;
	}
	
	/**
	 * Активировать звук и вибро
	 * @param nAlarmRepeats - количество повторов
	 */
	public static void startAlarm(final int nAlarmRepeats, final Context context) {
		(new Thread(new Runnable() {
			@Override public void run() {
				try {
					stopped = false;
					AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					am.setMode(AudioManager.MODE_NORMAL);
					MediaPlayer mp = new MediaPlayer();

					Uri uri = Uri.parse(
								ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
								context.getPackageName() + "/2131099649"
								);

					try {
						mp.setDataSource(context, uri);
						mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
						mp.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// The flag is checked only between repeats, so stopping can take up to the
					// full 7-second pause. Zero or negative repeats skip playback and only release
					// the player.
					for (int i = 0; !stopped && i < nAlarmRepeats; i++) {
						mp.start();

						v.vibrate(500);
						Thread.sleep(7000);

						Thread.yield();
					}
					mp.release();
					stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})).start();
	}
}
