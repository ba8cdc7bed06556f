/*
 * Plays hero creations by key through Play and checks the hero the game keeps in slot 0. It covers
 * a Knight's tables, modifier, perks and health, the money a Noble earns by going back and then
 * done, and that Look followed by start over leaves a fresh Knight and no money.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.Test;

public class HeroTest {

	/** Builds a Noble (class 512) with its default name and stops at the confirm menu. */
	private static void nobleConfirmMenu() throws Exception {
		start();
		keys(FIRE);
		pick(0);
		pick(1);
		keys(POUND, FIRE, FIRE);
	}

	@Test
	public void knightGetsItsTablesModifiersAndPerks() throws Exception {
		start();
		keys(FIRE);
		makeHero(0, 0);
		idle();
		Hero hero = Roster.getHero(0);
		assertEquals(2, hero.profession);
		assertEquals(0, hero.portrait);
		assertEquals("Aldric", hero.name);
		// Indexed by id - 21: the levels, money, usage and forbid tables, then perk levels 50 to
		// 57; untrained entries read 0.
		int[] levels = { 5, 5, 3, 5, 4, 1, 4, 3, 0, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 6, 0, 1, 1, 0, 1, 2, 2, 2, 2 };
		for (int id = 21; id <= 57; id++) {
			assertEquals("skill " + id, levels[id - 21], hero.skillLevel((byte) id, true));
		}
		// Level 1 of skill 50: no gain, no loss, one hangover in bits 6-7
		assertArrayEquals(new int[] { 32, -1, 64 }, (int[]) hero.modifiers.get(0));
		assertEquals(1, hero.modifiers.size);
		assertEquals("Toughness", ((Perk) hero.perks.get(0)).getName());
		assertEquals(6, hero.allowedPerks.size);
		assertSame(PerkTable.all.get(19), hero.allowedPerks.get(2));
		assertEquals(35, hero.health);
		assertEquals(0, Roster.money);
	}

	@Test
	public void backThenDoneCreditsOneBonus() throws Exception {
		nobleConfirmMenu();
		// Picks the second confirm entry, then presses Done on the name, the stats and the confirm
		// menu again.
		pick(1);
		keys(POUND, FIRE, FIRE, FIRE);
		idle();
		// Noble: four times level 2 plus 1 to 4
		assertTrue("money " + Roster.money, Roster.money >= 9 && Roster.money <= 12);
		assertEquals(3, Roster.getHero(0).perks.size);
	}

	@Test
	public void lookShowsTheHeroThenStartOverDropsTheBonus() throws Exception {
		nobleConfirmMenu();
		pick(2);
		assertTrue(idle().contains("Gfx.showScreen"));
		Hero shown = Roster.getHero(Roster.viewedParty);
		assertEquals(512, shown.profession);
		// FIRE closes the sheet, and UP wraps from the top to the last confirm entry.
		keys(FIRE, UP, FIRE);
		makeHero(0, 0);
		idle();
		assertEquals(2, Roster.getHero(0).profession);
		assertEquals(0, Roster.money);
	}
}
