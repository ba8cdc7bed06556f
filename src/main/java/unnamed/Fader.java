package unnamed;

/**
 * Runs a key-driven screen on the game thread; screen 5, the only one, is the name entry: every
 * key goes to CreationScreen.handleKey until it returns true. A key held down repeats after
 * repeatDelay ms, then every repeatRate ms; a letter that gets no further key for commitDelay ms
 * is committed, so the next key starts a new letter.
 */
public class Fader {

	private final int repeatDelay, repeatRate, commitDelay;

	Fader(int repeatDelay, int repeatRate, int commitDelay) {
		this.repeatDelay = repeatDelay;
		this.repeatRate = repeatRate;
		this.commitDelay = commitDelay;
	}

	void run(byte screen) throws Exception {
		GameDisplay display = Resources.canvas;
		CreationScreen.start();
		int key = display.nextKey(0);
		int wait = repeatDelay;
		while (!CreationScreen.handleKey(key)) {
			long handled = System.currentTimeMillis();
			int next = GameDisplay.NO_KEY;
			if (display.heldKey == key) {
				next = display.nextKey(wait);
				if (next == GameDisplay.NO_KEY && display.heldKey == key) {
					wait = repeatRate;
					continue;
				}
			}
			if (next == GameDisplay.NO_KEY && CreationScreen.inputMode == 0) {
				long left = commitDelay - (System.currentTimeMillis() - handled);
				next = display.nextKey(Math.max(left, 1));
				if (next == GameDisplay.NO_KEY) {
					CreationScreen.inputMode = 1;
					CreationScreen.render();
				}
			}
			key = next == GameDisplay.NO_KEY ? display.nextKey(0) : next;
			wait = repeatDelay;
		}
	}
}
