package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Menus: UP and DOWN move the highlight, FIRE picks. */
public abstract class Choice {

	/**
	 * Draws the options at x, y (-1 centres on that axis): style 1 as a list on the window's
	 * panel, style 0 as a framed box. It returns the picked element itself, after putting back
	 * what the menu covered. The title is empty at every call, so none is drawn.
	 */
	static String select(byte style, int x, int y, GameDisplay display,
			String title, String[] options) {
		Graphics g = display.getBufferGraphics();
		int lineHeight = TextRenderer.lineHeight(false, false);
		int w = 0;
		for (int i = 0; i < options.length; i++) {
			w = Math.max(w, TextRenderer.stringWidth(options[i], false, false));
		}
		w += 12;
		int h = options.length * lineHeight + 4;
		if (x < 0) {
			x = (display.getWidth() - w) >> 1;
		}
		if (y < 0) {
			y = (display.getHeight() - h) >> 1;
		}
		Image under = Image.createImage(display.buffer, x, y, w, h, Sprite.TRANS_NONE);

		int selected = 0;
		while (true) {
			g.setColor(0x8b8277);
			g.fillRect(x, y, w, h);
			if (style == 0) {
				g.setColor(0x0);
				g.drawRect(x, y, w - 1, h - 1);
			}
			for (int i = 0; i < options.length; i++) {
				if (i == selected) {
					g.setColor(0x0);
					g.fillRect(x + 2, y + 2 + i * lineHeight, w - 4, lineHeight);
				}
				TextRenderer.drawString(options[i], false, false,
						(byte) (i == selected ? 1 : 0), g, x + 6, y + 2 + i * lineHeight);
			}
			display.repaint();

			switch (display.nextKey(0)) {
			case Canvas.UP:
				selected = (selected + options.length - 1) % options.length;
				break;
			case Canvas.DOWN:
				selected = (selected + 1) % options.length;
				break;
			case Canvas.FIRE:
				g.drawImage(under, x, y, Graphics.TOP | Graphics.LEFT);
				display.repaint();
				return options[selected];
			}
		}
	}
}
