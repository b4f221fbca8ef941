/*
 * Plays an audio file on its own thread through the applet AudioClip API. A null name falls back
 * to alarm.wav in the audio folder under the application home directory. run returns early while
 * the static flag shared by all instances is set.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.xc;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;

class SoundPlayer extends Thread
{

	/**
	 * file name
	 */
    String _fileName = null;
    public SoundPlayer(String audio)
    {
        // Example: new SoundPlayer(null) plays <home>/audio/alarm.wav, while any non-null string,
        // even an empty one, is used as given.
        if (audio == null)
        {
            _fileName = MibBrowserUtil.getAppHomeDirectory() +
                    "/audio/alarm.wav";
        }
        else
        {
            _fileName = audio;
        }
    }

    public void run()
    {
        try
        {
            if (_isPlaying)
            {
                return;
            }

            File f = new File(_fileName);
            // A missing file is logged and nothing is played, so the flag is never set on this
            // path.
            if (!f.exists())
            {
                xc.error("Audio file doesn't exist:" + _fileName);
                return;
            }
            _isPlaying = true;
            AudioClip audioClip = Applet.newAudioClip(f.toURL());
            audioClip.play();
            _isPlaying = false;
        }
        catch (Exception e)
        {
            // Any failure, such as a bad URL or an unreadable clip, is logged and never rethrown
            // to the thread's caller.
            xc.error("Cannot play audio: " + _fileName, e);
        }
    }

    /**
     * Static, so every SoundPlayer instance reads and writes this one flag.
     */
    private static boolean _isPlaying = false;
}
