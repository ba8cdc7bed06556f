/*
 * Types names on the phone keypad after deleting the Knight's default name, and checks the name
 * the hero ends with.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.Test;

public class NameEntryTest {

	/** Opens the name entry of a Knight, whose default name is "Aldric", and deletes it. */
	private static void emptyKnightName() throws Exception {
		start();
		keys(FIRE);
		pick(0);
		pick(0);
		// One STAR for each letter of Aldric.
		keys(STAR, STAR, STAR, STAR, STAR, STAR);
	}

	@Test
	public void typedNameIsTheHerosName() throws Exception {
		emptyKnightName();
		keys('2', '2', '2', '2', '6', '6');
		// Idling lets the commit delay pass, so the next 6 starts a new letter.
		idle();
		keys('6', '6', '9', STAR, '2', POUND, FIRE, FIRE, FIRE);
		idle();
		assertEquals("Anna", Roster.getHero(0).name);
	}

	@Test
	public void wrapCapCancelBackAndDeleteOnEmpty() throws Exception {
		emptyKnightName();
		keys(LEFT, STAR, '2', '2', '2', '2', '2', '2', '2');
		idle();
		for (int i = 0; i < 20; i++) {
			keys('1');
		}
		keys('2', POUND);
		pick(2);
		// Cancel must bring the game back to the name entry.
		assertTrue(idle().contains("Fader.run"));
		keys(POUND);
		pick(1);
		pick(0);
		keys(POUND, FIRE, FIRE, FIRE);
		idle();
		assertEquals("a''''''''''''''", Roster.getHero(0).name);
	}
}
