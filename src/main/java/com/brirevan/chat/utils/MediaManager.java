/*
 * Plays one voice file at a time through a shared MediaPlayer and calls the caller's AudioPlayDone
 * once when that playback ends, fails or is replaced. playMusic stops any earlier clip first, so
 * the earlier callback fires before the new clip starts.
 */
package com.brirevan.chat.utils;

import android.media.MediaPlayer;

/**
 * 语音消息播放，同一时间只播放一条。
 */
public class MediaManager {

	public interface AudioPlayDone {
		void audioPlayCompletion();
	}

	private static MediaManager instance;
	private MediaPlayer player;
	private AudioPlayDone playDone;

	public synchronized static MediaManager getInstance() {
		if (instance == null) {
			instance = new MediaManager();
		}
		return instance;
	}

	public boolean isPlay() {
		return player != null;
	}

	/** 停止当前播放，并通知它的播放结束 */
	public void stopPlay() {
		if (player != null) {
			player.release();
			player = null;
			// The callback is cleared before it runs, so it may start new playback without that
			// playback being undone.
			AudioPlayDone done = playDone;
			playDone = null;
			done.audioPlayCompletion();
		}
	}

	public void playMusic(String path, AudioPlayDone done) {
		stopPlay();
		playDone = done;
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlay();
			}
		});
		try {
			player.setDataSource(path);
			// prepare is synchronous and blocks the calling thread while the file is opened.
			player.prepare();
			player.start();
		} catch (Exception e) {
			stopPlay();
		}
	}
}
