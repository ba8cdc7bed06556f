package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The texts of /texts.txt (line N holds text N), titles, dice and the screen fill. */
public abstract class Strings {

	static final String separator = "\n";

	static final String iconsImage = "/icons.png";

	// 1 while the party stands on a map level; nothing on this screen sets it
	static byte levelMode = 0;

	private static Vector texts;

	private static final Random dice = new Random();

	// The class bits in the order of their names, texts 158 to 166
	private static final short classBits[] = { 512, 2, 4, 8, 16, 32, 128, 256, 64 };

	static String getText(int n) {
		if (texts == null) {
			texts = new Vector();
			try {
				InputStreamReader in = new InputStreamReader(
						Strings.class.getResourceAsStream("/texts.txt"), "UTF-8");
				StringBuffer line = new StringBuffer();
				for (int c = in.read(); c != -1; c = in.read()) {
					if (c == '\n') {
						texts.addElement(line.toString());
						line.setLength(0);
					} else if (c != '\r') {
						line.append((char) c);
					}
				}
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return (String) texts.elementAt(n - 1);
	}

	/** The class's name, the same text as its menu entry. */
	static String getTitle(short bits) {
		for (int i = 0; i < classBits.length; i++) {
			if (classBits[i] == bits) {
				return getText(158 + i);
			}
		}
		return "";
	}

	/** The heading for the hero that mode makes, texts 197 to 199. */
	static String getTitle(byte mode) {
		return getText(197 + mode);
	}

	/** A number from lo to hi inclusive. */
	static byte random(int lo, int hi) {
		return (byte) (lo + dice.nextInt(hi - lo + 1));
	}

	/**
	 * Fills the whole back buffer with colour, whatever the clip, and repaints. The other two
	 * arguments are false and null at every call and do nothing.
	 */
	static void refreshScreen(int colour, boolean unused, Object none) {
		GameDisplay display = Resources.canvas;
		Graphics g = display.getBufferGraphics();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(0, 0, display.getWidth(), display.getHeight());
		g.setColor(colour);
		g.fillRect(0, 0, display.getWidth(), display.getHeight());
		g.setClip(cx, cy, cw, ch);
		display.repaint();
	}
}
