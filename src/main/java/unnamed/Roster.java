package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/** The party: three hero slots, hero 0 leading, and its money. */
public abstract class Roster {

	static int money;

	// The slot whose hero the view screen shows
	static byte viewedParty;

	private static final Hero heroes[] = new Hero[3];

	static Hero getHero(int slot) {
		return heroes[slot];
	}

	static void setHero(Hero hero, byte slot) {
		heroes[slot] = hero;
	}

	static Hero getLeader() {
		return heroes[0];
	}

	/**
	 * Writes the money and every field of each hero in the slots into the one record of record
	 * store store, opened as suite's store where it exists and created otherwise, replacing the
	 * last save.
	 */
	static void save(String store, String vendor, String suite)
			throws IOException, RecordStoreException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(money);
		for (int i = 0; i < heroes.length; i++) {
			Hero hero = heroes[i];
			out.writeBoolean(hero != null);
			if (hero == null) {
				continue;
			}
			out.writeUTF(hero.name);
			out.writeShort(hero.profession);
			out.writeByte(hero.portrait);
			out.writeShort(hero.maxHealth);
			out.writeShort(hero.health);
			out.writeShort(hero.maxMana);
			out.writeShort(hero.mana);
			out.writeShort(hero.manaCap);
			writeBytes(out, hero.attributes);
			writeBytes(out, hero.levels);
			writeBytes(out, hero.money);
			writeBytes(out, hero.usage);
			writeBytes(out, hero.forbid);
			out.writeByte(hero.perkLevels.length);
			for (int j = 0; j < hero.perkLevels.length; j++) {
				out.writeInt(hero.perkLevels[j]);
			}
			out.writeByte(hero.items == null ? -1 : hero.items.size);
			for (int j = 0; hero.items != null && j < hero.items.size; j++) {
				out.writeByte(((Byte) hero.items.get(j)).byteValue());
			}
			out.writeByte(hero.modifiers.size);
			for (int j = 0; j < hero.modifiers.size; j++) {
				int[] modifier = (int[]) hero.modifiers.get(j);
				out.writeByte(modifier[0]);
				out.writeInt(modifier[1]);
				out.writeInt(modifier[2]);
			}
			writePerks(out, hero.perks);
			writePerks(out, hero.allowedPerks);
			out.writeByte(hero.facing);
			out.writeInt(hero.location.area);
			out.writeInt(hero.location.layer);
			out.writeInt(hero.location.x);
			out.writeInt(hero.location.y);
		}
		byte[] data = bytes.toByteArray();

		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, vendor, suite);
		} catch (RecordStoreNotFoundException e) {
			rs = RecordStore.openRecordStore(store, true);
		}
		if (rs.getNumRecords() == 0) {
			rs.addRecord(data, 0, data.length);
		} else {
			rs.setRecord(1, data, 0, data.length);
		}
		rs.closeRecordStore();
	}

	/** A table as its length (-1 when the class has none) and its entries. */
	private static void writeBytes(DataOutputStream out, byte[] table) throws IOException {
		out.writeByte(table == null ? -1 : table.length);
		for (int i = 0; table != null && i < table.length; i++) {
			out.writeByte(table[i]);
		}
	}

	private static void writePerks(DataOutputStream out, ObjectList perks) throws IOException {
		out.writeByte(perks.size);
		for (int i = 0; i < perks.size; i++) {
			out.writeUTF(((Perk) perks.get(i)).getName());
		}
	}
}
