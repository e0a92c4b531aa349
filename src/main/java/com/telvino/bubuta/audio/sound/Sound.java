package com.telvino.bubuta.audio.sound;

/**
 * A loaded sample. The pool loads asynchronously, so play gives no stream until loading is done.
 */
public class Sound {
	private final SoundManager manager;
	private final int soundId;
	private int streamId;

	Sound(SoundManager manager, int soundId) {
		this.manager = manager;
		this.soundId = soundId;
	}

	public void play() {
		// Plays once at full volume on both sides, at the normal rate. A failed play leaves 0.
		streamId = manager.soundPool.play(soundId, 1, 1, 1, 0, 1);
	}

	public boolean hasStreamId() {
		return streamId != 0;
	}
}
