package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Drawing of image strips, and the view screens. */
public abstract class Gfx {

	/** Draws frame `frame` of a strip of square frames (frame size = image height) into the back buffer. */
	static void drawImage(Image strip, byte frame, int x, int y, int anchor) {
		int size = strip.getHeight();
		Resources.canvas.getBufferGraphics().drawRegion(strip, frame * size, 0,
				size, size, Sprite.TRANS_NONE, x, y, anchor);
	}

	/**
	 * Screen 1, the only one: the sheet of the viewed party's hero (name, class, health, mana,
	 * attributes, perks), shown with Dialog.show at x, y until a key.
	 */
	static void showScreen(GameDisplay display, int x, int y, Object arg, byte screen) {
		Hero hero = Roster.getHero(Roster.viewedParty);

		StringBuffer attributes = new StringBuffer();
		for (int i = 0; i < hero.attributes.length; i++) {
			attributes.append(i == 0 ? "" : " ").append(hero.attributes[i]);
		}
		StringBuffer perks = new StringBuffer();
		for (int i = 0; i < hero.perks.size; i++) {
			perks.append(i == 0 ? "" : ", ").append(((Perk) hero.perks.get(i)).getName());
		}

		Dialog.show(display, new Prompt(hero.name, new String[][] {
				{ Strings.getTitle(hero.profession),
						"Health " + hero.health + "/" + hero.maxHealth
								+ ", Mana " + hero.mana + "/" + hero.manaCap },
				{ "Attributes", attributes.toString() },
				{ "Perks", perks.toString() } }), x, y);
	}
}
