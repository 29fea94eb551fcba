/*
 * Records microphone audio as AMR-NB into a file and reports a smoothed loudness level. start and
 * stop bracket one recording, and getAmplitude is polled between them; outside a recording it
 * returns 0.
 */
package com.brirevan.common.utils;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音（AMR）到指定文件，并给出当前音量。
 */
public class SoundMeter {

	private static final double EMA_FILTER = 0.6;
	private MediaRecorder mRecorder = null;
	private double mEMA = 0.0;

	/** 开始录音到 dir + name */
	public void start(String dir, String name) {
		// A recording that is already running is kept, and the new file name is ignored.
		if (mRecorder != null) {
			return;
		}
		new File(dir).mkdirs();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// dir is joined to name directly, so it must end with a separator.
			mRecorder.setOutputFile(dir + name);
			mRecorder.prepare();
			mRecorder.start();
			mEMA = 0.0;
		} catch (Exception e) {
			QQ360Log.e("SoundMeter", "录音失败：" + e);
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间太短时 stop 会抛出异常，文件作废
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 当前音量，约 0 到 12 */
	public double getAmplitude() {
		if (mRecorder == null) {
			return 0;
		}
		// getMaxAmplitude gives the peak since the last call, up to 32767, and 32767 / 2700 is
		// about 12.
		double amp = mRecorder.getMaxAmplitude() / 2700.0;
		// Each poll weights the new reading 0.6 and the old level 0.4: from 0, a reading of 5400
		// gives 1.2.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
