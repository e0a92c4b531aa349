package com.telvino.bubuta.audio.sound;

import android.media.SoundPool;

/**
 * Owns the SoundPool that every loaded sample plays through.
 */
public class SoundManager {
	/**
	 * Package-private, so Sound and SoundFactory reach the pool directly.
	 */
	final SoundPool soundPool;

	public SoundManager(int maxStreams) {
		// maxStreams caps how many streams the pool plays at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}
}
