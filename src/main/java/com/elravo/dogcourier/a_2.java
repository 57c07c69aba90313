package com.elravo.dogcourier;

import android.app.Activity;
import android.media.SoundPool;

/** 音效播放 */
public class a_2 {

	final SoundPool a;

	public a_2(int maxStreams, Activity activity) {
		a = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	/** 加载音效文件，返回音效id */
	public int b(String path) {
		return a.load(path, 1);
	}

	public void d(int soundId, float volume) {
		a.play(soundId, volume, volume, 1, 0, 1f);
	}

	public void e(int soundId) {
		a.unload(soundId);
	}
}
