package com.telvino.bubuta;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Collects what the engine stand-in prints while a test runs, and waits for calls that come from
 * the GL thread, running the main looper meanwhile.
 */
final class EngineLog {
	private final PrintStream original = System.out;
	private final ByteArrayOutputStream lines = new ByteArrayOutputStream();

	EngineLog() {
		// Autoflush, so text() sees each printed line at once.
		System.setOut(new PrintStream(lines, true));
	}

	String text() {
		return lines.toString();
	}

	void await(String call) {
		// Up to 500 rounds, each advancing the looper 10 ms and sleeping 10 ms: at least about 5 s
		// of wall time.
		for (int i = 0; i < 500 && !text().contains(call); i++) {
			// The main looper runs posted work while the GL thread catches up.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (!text().contains(call)) {
			fail("the engine was not told " + call + "; it got:\n" + text());
		}
	}

	void close() {
		System.setOut(original);
		// The captured output is replayed to the real stdout, so it still shows in the test
		// output.
		original.print(text());
	}
}
