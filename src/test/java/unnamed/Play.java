package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.microemu.app.Headless;

/** Starts the game in headless MicroEmulator and plays keys into its canvas, as the phone does. */
final class Play {

	static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, STAR = 42, POUND = 35;

	private static Thread game;

	/** Starts the MIDlet on a fresh party and waits for its first prompt. */
	static String start() throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Roster.money = 0;
		for (byte slot = 0; slot < 3; slot++) {
			Roster.setHero(null, slot);
		}
		Strings.levelMode = 0;
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.GameMIDlet" });
		for (game = null; game == null; Thread.sleep(10)) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t) && stack(t).contains("GameMIDlet.run")) {
					game = t;
				}
			}
		}
		return idle();
	}

	/** From the portrait menu: picks the portrait and the class at those places, then Done on the name, the stats and the confirm menu. */
	static void makeHero(int portrait, int classPlace) throws Exception {
		pick(portrait);
		pick(classPlace);
		keys(POUND, FIRE, FIRE, FIRE);
	}

	/** Moves the highlight down places times and picks. */
	static void pick(int places) {
		for (int i = 0; i < places; i++) {
			keys(DOWN);
		}
		keys(FIRE);
	}

	/** Presses and releases each key. */
	static void keys(int... codes) {
		for (int code : codes) {
			Resources.canvas.keyPressed(code);
			Resources.canvas.keyReleased(code);
		}
	}

	/** Waits until the game waits for a key with none queued, and returns its stack, or "ended". */
	static String idle() throws Exception {
		for (int i = 0; i < 1000; i++, Thread.sleep(10)) {
			if (!game.isAlive()) {
				return "ended";
			}
			// The stack counts only when the game waits before and after it is taken
			if (Resources.canvas.keys.isEmpty() && game.getState() == Thread.State.WAITING) {
				String stack = stack(game);
				if (game.getState() == Thread.State.WAITING && stack.contains("GameDisplay.nextKey")) {
					return stack;
				}
			}
		}
		throw new AssertionError("the game waits for no key");
	}

	private static String stack(Thread t) {
		return Arrays.toString(t.getStackTrace());
	}
}
