/*
 * Plays a WAV file on its own thread, falling back to audio/alarm.wav under the application home
 * directory when no file name is given.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.applet.Applet;
import java.io.File;

/**
 * <p>
 * Description: plays wav sound passed in
 * </p>
 * 
 */

class SoundPlayer extends Thread {
	String _fileName = null;
	/**
	 * Static, so it is shared by every player: a run that finds it set returns without playing.
	 */
	private static boolean _isPlaying = false;

	public SoundPlayer(String fileName) {
		if (fileName == null) {
			fileName = MibBrowserUtil.getAppHomeDirectory()
					+ "/audio/alarm.wav";
		}
		_fileName = fileName;
	}

	public void run() {
		try {

			if (_isPlaying)
				return;

			File file = new File(_fileName);
			boolean exists = file.exists();
			// A missing file is only logged, and no sound is attempted.
			if (!exists) {
				AppLogger2.error("Audio file doesn't exist:" + _fileName);
				return;
			}

			_isPlaying=true;			
			Applet.newAudioClip(file.toURL()).play();
			_isPlaying = false;
		} catch (Exception ex) {
			AppLogger2.error("Cannot play audio: " + _fileName, ex);
		}
	}
}
