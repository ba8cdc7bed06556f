package unnamed;

/** A perk that a hero may be allowed or have. */
public class Perk {

	private final String name;

	Perk(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}
}
