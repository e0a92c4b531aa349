package com.telvino.bubuta.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {

	/**
	 * Loads the asset into the manager's pool; a missing asset throws IOException.
	 */
	public static Sound createSoundFromAsset(SoundManager manager, Context context, String path) throws IOException {
		AssetFileDescriptor fd = context.getAssets().openFd(path);
		try {
			// The id that load returns is kept even before loading is done.
			return new Sound(manager, manager.soundPool.load(fd, 1));
		} finally {
			// Closed in finally, so the descriptor is released even when load throws.
			fd.close();
		}
	}
}
