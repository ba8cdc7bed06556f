package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game display and runs one game thread that founds the party, the leader
 * (mode 0) first, then the second and third heroes. Cancelling the leader ends the MIDlet at once.
 */
public class GameMIDlet extends MIDlet implements Runnable {

	private boolean started;

	protected void startApp() {
		if (!started) {
			started = true;
			Resources.canvas = new GameDisplay();
			Display.getDisplay(this).setCurrent(Resources.canvas);
			new Thread(this).start();
		}
	}

	public void run() {
		try {
			if (CreationScreen.runCreation((byte) 0, true)) {
				CreationScreen.runCreation((byte) 1, false);
				CreationScreen.runCreation((byte) 2, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
