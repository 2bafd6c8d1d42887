/*
 * Replacement for the gauss Speex recorder (not available here): while recording is on, it reads
 * 8 kHz mono sound from AudioRecord and writes it into an Ogg Speex file, with JSpeex as the codec.
 */
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

public class SpeexRecorder implements Runnable {
	static final int SAMPLE_RATE = 8000;
	private final String fileName;
	private final Object mutex = new Object();
	private volatile boolean isRecording = false;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			mutex.notifyAll();
		}
	}

	public void run() {
		synchronized (mutex) {
			while (!isRecording) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		SpeexEncoder encoder = new SpeexEncoder();
		encoder.init(0, 8, SAMPLE_RATE, 1);
		int frameSize = encoder.getFrameSize();
		int bufferSize = Math.max(frameSize * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		OggSpeexWriter writer = new OggSpeexWriter(0, SAMPLE_RATE, 1, 1, false);
		short[] pcm = new short[frameSize];
		byte[] packet = new byte[frameSize * 2];
		int frames = 0;
		try {
			writer.open(fileName);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
			record.startRecording();
			while (isRecording) {
				if (record.read(pcm, 0, frameSize) == frameSize) {
					encoder.processData(pcm, 0, frameSize);
					writer.writePacket(packet, 0, encoder.getProcessedData(packet, 0));
					frames++;
				}
			}
			record.stop();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			record.release();
		}
		Log.d("SpeexRecorder", frames + " frames into " + fileName);
	}
}
