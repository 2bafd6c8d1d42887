/*
 * Replacement for the gauss Speex player (not available here): decodes an Ogg Speex file with JSpeex
 * and plays it through AudioTrack on a thread of its own.
 */
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xiph.speex.spi.Speex2PcmAudioInputStream;

public class SpeexPlayer {
	private final String fileName;
	private volatile boolean isPlay = false;

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public boolean IsPlay() {
		return isPlay;
	}

	public void startPlay() {
		isPlay = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					play();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					isPlay = false;
				}
			}
		}).start();
	}

	private void play() throws IOException {
		int bufferSize = Math.max(1024, AudioTrack.getMinBufferSize(SpeexRecorder.SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		InputStream pcm = new Speex2PcmAudioInputStream(new FileInputStream(fileName),
				new javax.sound.sampled.AudioFormat(SpeexRecorder.SAMPLE_RATE, 16, 1, true, false), -1);
		byte[] buffer = new byte[bufferSize];
		long total = 0;
		try {
			track.play();
			int n;
			while ((n = pcm.read(buffer, 0, buffer.length)) > 0) {
				track.write(buffer, 0, n);
				total += n;
			}
			track.stop();
		} finally {
			pcm.close();
			track.release();
		}
		Log.d("SpeexPlayer", total + " bytes played from " + fileName);
	}
}
