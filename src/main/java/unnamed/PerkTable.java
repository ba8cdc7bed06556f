/*
 * Builds the 27 perks once, when the class loads, so a perk's number is its index in all: 19 is
 * Axes and 26 is Toughness.
 */
package unnamed;

/** The perks 0 to 26, in order. */
public abstract class PerkTable {

	static final ObjectList all = new ObjectList();

	static {
		String names[] = { "Brawler", "Shield wall", "Sprinter", "Stealth",
				"Archery", "Herbs", "Arcana", "Command", "Lockpick", "Charm",
				"Lore", "Tracking", "Heavy armour", "Prayer", "Healing",
				"Swordplay", "Dodge", "Meditation", "Riding", "Axes",
				"Quick study", "Clear mind", "Mana well", "Spell focus",
				"Night sight", "Backstab", "Toughness" };
		for (int i = 0; i < names.length; i++) {
			all.add(new Perk(names[i]));
		}
	}
}
