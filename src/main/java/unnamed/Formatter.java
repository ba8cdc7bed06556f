package unnamed;

/** Modifiers and packed values. */
public abstract class Formatter {

	/** A modifier: its type, the turns it lasts (-1: lasting) and its value. */
	static int[] create(byte type, int turns, int value) {
		return new int[] { type, turns, value };
	}

	/** The name of a modifier type. */
	static String describe(byte type) {
		return Strings.getText(type);
	}

	/** The bits of v from bit from on, bits of them. */
	static int bitField(short v, int from, int bits) {
		return (v >> from) & ((1 << bits) - 1);
	}
}
