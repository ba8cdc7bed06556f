/*
 * Holds one hero's name, class bits, stats, skill tables, lists and place. The constructor starts
 * health at maxHealth and both mana and manaCap at maxMana. skillLevel finds a skill by
 * subtracting its table's first id, and the setters cap health and mana from above only.
 */
package unnamed;

/**
 * A hero of the party. Skill numbers run through the five tables in order: levels 21-27, money
 * 28-31, usage 32-41, forbid 42-49 and the perk levels 50-57.
 */
public class Hero {

	String name;

	short profession;

	byte portrait;

	short maxHealth, maxMana, health, mana, manaCap;

	/**
	 * Any of these tables may be null when the class has none; entry then reads -1 for it.
	 */
	byte attributes[], levels[], money[], usage[], forbid[];

	int perkLevels[];

	ObjectList items;

	final ObjectList modifiers = new ObjectList(), perks = new ObjectList(),
			allowedPerks = new ObjectList();

	byte facing;

	final Location location = new Location();

	Hero(String name, short profession, byte portrait, short maxHealth,
			short maxMana, byte[] attributes, byte[] levels, byte[] money,
			byte[] usage, byte[] forbid, int[] perkLevels, ObjectList items) {
		this.name = name;
		this.profession = profession;
		this.portrait = portrait;
		this.maxHealth = health = maxHealth;
		this.maxMana = mana = manaCap = maxMana;
		this.attributes = attributes;
		this.levels = levels;
		this.money = money;
		this.usage = usage;
		this.forbid = forbid;
		this.perkLevels = perkLevels;
		this.items = items;
	}

	/**
	 * The arithmetic shift floors: 14 gives 2, 10 gives 0 and 9 gives -1.
	 */
	static byte attributeBonus(byte value) {
		return (byte) ((value - 10) >> 1);
	}

	/** The table entry of skill id; an untrained -1 (or a table the class lacks) reads 0 when asked. */
	int skillLevel(byte id, boolean untrainedAsZero) {
		int level;
		if (id >= 50) {
			// perkLevels is read with no null check, so it needs eight entries to serve ids 50 to
			// 57.
			level = perkLevels[id - 50];
		} else if (id >= 42) {
			// Id 45 reads forbid[3]; an id of 27 or below falls through to levels, where 21 reads
			// levels[0].
			level = entry(forbid, id - 42);
		} else if (id >= 32) {
			level = entry(usage, id - 32);
		} else if (id >= 28) {
			level = entry(money, id - 28);
		} else {
			level = entry(levels, id - 21);
		}
		return level < 0 && untrainedAsZero ? 0 : level;
	}

	private static int entry(byte[] table, int i) {
		return table == null ? -1 : table[i];
	}

	void addModifier(int[] modifier) {
		modifiers.add(modifier);
	}

	void addPerk(Perk perk) {
		perks.add(perk);
	}

	void allowPerk(Perk perk) {
		allowedPerks.add(perk);
	}

	void setHealth(int value) {
		// There is no lower bound, so a negative value is stored as it is; setMana caps at manaCap
		// rather than maxMana.
		health = (short) Math.min(value, maxHealth);
	}

	void setMana(int value) {
		mana = (short) Math.min(value, manaCap);
	}

	void setLocation(int area, int layer, int x, int y) {
		location.area = area;
		location.layer = layer;
		location.x = x;
		location.y = y;
	}
}
