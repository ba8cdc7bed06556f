package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas. Everything draws into an off-screen image of the canvas size, which
 * paint copies. Key presses are queued for the game thread: a key code >= 0 as it is, a negative
 * one as its game action.
 */
public class GameDisplay extends Canvas {

	static final int NO_KEY = Integer.MIN_VALUE;

	final Image buffer;

	private final Graphics bufferGraphics;

	final Vector keys = new Vector();

	// The key being held down, or NO_KEY
	volatile int heldKey = NO_KEY;

	GameDisplay() {
		setFullScreenMode(true);
		buffer = Image.createImage(getWidth(), getHeight());
		bufferGraphics = buffer.getGraphics();
	}

	Graphics getBufferGraphics() {
		return bufferGraphics;
	}

	protected void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected synchronized void keyPressed(int keyCode) {
		heldKey = keyCode >= 0 ? keyCode : getGameAction(keyCode);
		keys.addElement(new Integer(heldKey));
		notifyAll();
	}

	protected void keyReleased(int keyCode) {
		heldKey = NO_KEY;
	}

	/**
	 * Waits for the next key, at most timeout ms (0: no limit), and returns it, or NO_KEY when the
	 * time is up.
	 */
	synchronized int nextKey(long timeout) {
		while (keys.isEmpty()) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
			}
			if (timeout > 0) {
				break;
			}
		}
		if (keys.isEmpty()) {
			return NO_KEY;
		}
		int key = ((Integer) keys.elementAt(0)).intValue();
		keys.removeElementAt(0);
		return key;
	}
}
