/*
 * Founds whole parties by key and checks the three heroes and the saved record. Recruits take the
 * leader's facing and location. Their classes depend on the earlier heroes' classes. In level mode
 * 1, a recruit is placed on the map at the leader's cell.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PartyTest {

	@Test
	public void foundsAPartyOfThreeAndSavesTheLeader() throws Exception {
		start();
		keys(FIRE);
		makeHero(1, 0);
		idle();
		Hero leader = Roster.getLeader();
		// These are set after the leader is made, so the recruits' copies checked below come from
		// the live leader.
		leader.setLocation(1, 2, 3, 4);
		leader.facing = 2;
		keys(FIRE);
		makeHero(0, 0);
		keys(FIRE);
		makeHero(0, 0);
		assertEquals("ended", idle());
		for (int slot = 1; slot <= 2; slot++) {
			Location at = Roster.getHero(slot).location;
			assertEquals(2, Roster.getHero(slot).facing);
			assertArrayEquals(new int[] { 1, 2, 3, 4 }, new int[] { at.area, at.layer, at.x, at.y });
		}
		assertEquals(128, Roster.getHero(1).profession);
		assertEquals(16, Roster.getHero(2).profession);

		RecordStore store = RecordStore.openRecordStore("PartyStorage", false);
		assertEquals(1, store.getNumRecords());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		// The record still holds the save of the leader alone, made before its location and facing
		// were set: money 0, then slot 0.
		assertEquals(0, in.readInt());
		assertTrue(in.readBoolean());
		assertEquals("Brenna", in.readUTF());
		assertEquals(2, in.readShort());
		// Portrait 1, as makeHero(1, 0) picked it.
		assertEquals(1, in.readByte());
		for (int i = 0; i < 5; i++) {
			// maxHealth and health are 35; maxMana, mana and manaCap are 0.
			assertEquals(i < 2 ? 35 : 0, in.readShort());
		}
		// This class has no usage table, which is written as length -1.
		byte[][] tables = { leader.attributes, leader.levels, leader.money, null, leader.forbid };
		for (int t = 0; t < tables.length; t++) {
			assertEquals(tables[t] == null ? -1 : tables[t].length, in.readByte());
			for (int i = 0; tables[t] != null && i < tables[t].length; i++) {
				assertEquals(tables[t][i], in.readByte());
			}
		}
		assertEquals(8, in.readByte());
		for (int i = 0; i < 8; i++) {
			assertEquals(leader.perkLevels[i], in.readInt());
		}
		// Items are null, then one modifier is stored as a byte type and int turns and value.
		assertEquals(-1, in.readByte());
		assertEquals(1, in.readByte());
		assertArrayEquals(new int[] { 32, -1, 64 }, new int[] { in.readByte(), in.readInt(), in.readInt() });
		assertEquals(1, in.readByte());
		assertEquals("Toughness", in.readUTF());
		assertEquals(6, in.readByte());
		for (int i = 0; i < 6; i++) {
			assertEquals(((Perk) leader.allowedPerks.get(i)).getName(), in.readUTF());
		}
		// Facing and location are as they were at the save, all 0; then slots 1 and 2 are empty
		// and nothing more follows.
		assertEquals(0, in.readByte());
		for (int i = 0; i < 4; i++) {
			assertEquals(0, in.readInt());
		}
		assertFalse(in.readBoolean());
		assertFalse(in.readBoolean());
		assertEquals(0, in.available());
	}

	@Test
	public void classListsOfModesOneAndTwo() throws Exception {
		// A Paladin leader drops the Witch in mode 1 and the Shaman in mode 2: Help comes third
		start();
		keys(FIRE);
		makeHero(0, 2);
		for (int mode = 1; mode <= 2; mode++) {
			keys(FIRE);
			pick(0);
			// The third entry is Help here because one class is dropped, so the game must not
			// reach the name entry.
			pick(2);
			assertFalse(idle().contains("Fader"));
			keys(FIRE);
			pick(0);
			keys(POUND, FIRE, FIRE, FIRE);
		}
		assertEquals("ended", idle());
		assertEquals(128, Roster.getHero(1).profession);
		assertEquals(16, Roster.getHero(2).profession);

		// A Witch second hero drops the Mage in mode 2, so the Ranger comes first
		start();
		keys(FIRE);
		makeHero(0, 0);
		keys(FIRE);
		makeHero(0, 2);
		keys(FIRE);
		makeHero(0, 0);
		assertEquals("ended", idle());
		assertEquals(64, Roster.getHero(1).profession);
		assertEquals(8, Roster.getHero(2).profession);
	}

	@Test
	public void levelModeOnePlacesTheRecruitOnTheMap() throws Exception {
		start();
		keys(FIRE);
		makeHero(0, 0);
		idle();
		Strings.levelMode = 1;
		Resources.map = new LevelMap(8, 8);
		Roster.getLeader().setLocation(1, 0, 5, 6);
		keys(FIRE);
		makeHero(0, 0);
		idle();
		Hero recruit = Roster.getHero(1);
		assertEquals(6, recruit.location.y);
		assertEquals(1, recruit.location.area);
		// The cell index is y * width + x: 6 * 8 + 5 = 53.
		assertSame(recruit, Resources.map.cells[6 * 8 + 5]);
		// The view is centred on the recruit's cell.
		assertEquals(5, Resources.viewX);
		assertEquals(6, Resources.viewY);
	}
}
