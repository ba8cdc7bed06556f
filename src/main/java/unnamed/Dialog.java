package unnamed;

import javax.microedition.lcdui.Graphics;

/** Boxes of text: a prompt's title, then each row's label (bold) and text. */
public abstract class Dialog {

	/**
	 * Fills the box with colour and draws the title and the rows from firstRow, wrapping the text
	 * to the box width and breaking it at each separator.
	 */
	static void draw(Prompt prompt, int firstRow, GameDisplay display,
			int x, int y, int w, int h, int colour) {
		Graphics g = display.getBufferGraphics();
		g.setColor(colour);
		g.fillRect(x, y, w, h);
		layout(prompt, firstRow, g, x + 4, y + 3, w - 8);
	}

	/**
	 * Draws the prompt in a box as wide as the screen less 4 pixels a side and as high as its text
	 * (x or y -1 centres it on that axis), waits for a key and returns. The box may reach outside
	 * the current clip, which is put back afterwards.
	 */
	static void show(GameDisplay display, Prompt prompt, int x, int y) {
		Graphics g = display.getBufferGraphics();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(0, 0, display.getWidth(), display.getHeight());

		int w = display.getWidth() - 8;
		int h = layout(prompt, 0, null, 0, 0, w - 8) + 6;
		draw(prompt, 0, display, x < 0 ? (display.getWidth() - w) >> 1 : x,
				y < 0 ? (display.getHeight() - h) >> 1 : y, w, h, 0x8b8277);

		g.setClip(cx, cy, cw, ch);
		display.repaint();
		display.nextKey(0);
	}

	/** Draws, unless g is null, the title and the rows from y down; returns the height they take. */
	private static int layout(Prompt prompt, int firstRow, Graphics g,
			int x, int y, int w) {
		int top = y;
		y = text(prompt.title, true, g, x, y, w);
		for (int i = firstRow; i < prompt.rows.size; i++) {
			String[] row = (String[]) prompt.rows.get(i);
			y = text(row[0], true, g, x, y, w);
			y = text(row[1], false, g, x, y, w);
		}
		return y - top;
	}

	/**
	 * Draws, unless g is null, s from y down, a line at each separator and wherever the next word
	 * would pass width w; an empty s takes no line. Returns the y below it.
	 */
	private static int text(String s, boolean bold, Graphics g, int x, int y, int w) {
		int start = 0;
		while (start < s.length()) {
			int end = s.indexOf(Strings.separator, start);
			if (end < 0) {
				end = s.length();
			}
			while (TextRenderer.stringWidth(s.substring(start, end), bold, false) > w) {
				int space = s.lastIndexOf(' ', end - 1);
				if (space <= start) {
					break;
				}
				end = space;
			}
			if (g != null) {
				TextRenderer.drawString(s.substring(start, end), bold, false, (byte) 0, g, x, y);
			}
			y += TextRenderer.lineHeight(bold, false);
			start = end + 1;
		}
		return y;
	}
}
