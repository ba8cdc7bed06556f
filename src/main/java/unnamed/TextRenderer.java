/*
 * Draws and measures text in the medium system font. Each call fetches the font for its flags, so
 * widths and heights match what drawString draws with the same flags.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text in the MIDP system font. Colour 0 is black, 1 white. */
public abstract class TextRenderer {

	private static Font font(boolean bold, boolean italic) {
		return Font.getFont(Font.FACE_SYSTEM, (bold ? Font.STYLE_BOLD : 0)
				| (italic ? Font.STYLE_ITALIC : 0), Font.SIZE_MEDIUM);
	}

	static void drawString(String s, boolean bold, boolean italic,
			byte colour, Graphics g, int x, int y) {
		g.setFont(font(bold, italic));
		// Any colour other than 1 draws black.
		g.setColor(colour == 1 ? 0xffffff : 0x0);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	static int stringWidth(String s, boolean bold, boolean italic) {
		return font(bold, italic).stringWidth(s);
	}

	static int lineHeight(boolean bold, boolean italic) {
		return font(bold, italic).getHeight();
	}
}
