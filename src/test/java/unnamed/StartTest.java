/*
 * Drives the game MIDlet from launch through its opening menus with the static helpers imported
 * from Play, checking the display text that start and idle return after each input.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void introThenPortraitMenuWhoseBackEndsTheMidlet() throws Exception {
		String intro = start();
		assertTrue(intro.contains("Dialog.show"));
		assertFalse(intro.contains("Choice"));
		keys(FIRE);
		assertTrue(idle().contains("Choice.select"));
		pick(2);
		// Picking the third entry of the portrait menu stops the game, so idle reports ended and
		// the bridge's current MIDlet is no longer the game.
		assertEquals("ended", idle());
		MIDlet current = MIDletBridge.getCurrentMIDlet();
		assertFalse(current instanceof GameMIDlet);
	}

	@Test
	public void classListBackReturnsToThePortraitMenu() throws Exception {
		start();
		keys(FIRE);
		pick(0);
		pick(4);
		makeHero(1, 1);
		idle();
		assertEquals(1, Roster.getHero(0).portrait);
		assertEquals(512, Roster.getHero(0).profession);
	}

	@Test
	public void classHelpShowsAndTheClassListComesBack() throws Exception {
		start();
		keys(FIRE);
		pick(0);
		pick(3);
		String help = idle();
		assertTrue(help.contains("Dialog.show"));
		// The help dialog shows without a fade; a fade appears only once a class is picked from
		// the list that returns.
		assertFalse(help.contains("Fader"));
		keys(FIRE);
		assertTrue(idle().contains("Choice.select"));
		pick(0);
		assertTrue(idle().contains("Fader.run"));
	}
}
