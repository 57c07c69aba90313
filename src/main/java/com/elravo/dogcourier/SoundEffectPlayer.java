/*
 * Thin SoundPool wrapper: load returns an id, play plays that sound once at equal left and right
 * volume, and unload frees it.
 */
package com.elravo.dogcourier;

import android.app.Activity;
import android.media.SoundPool;

/** 音效播放 */
public class SoundEffectPlayer {

	final SoundPool soundPool;

	public SoundEffectPlayer(int maxStreams, Activity activity) {
		soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	/** 加载音效文件，返回音效id */
	public int load(String path) {
		return soundPool.load(path, 1);
	}

	public void play(int soundId, float volume) {
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
	}

	public void unload(int soundId) {
		soundPool.unload(soundId);
	}
}
