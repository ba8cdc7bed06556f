package unnamed;

/** Where a hero stands: area, layer and cell. */
public class Location {

	int area, layer, x, y;

	void copyFrom(Location other) {
		area = other.area;
		layer = other.layer;
		x = other.x;
		y = other.y;
	}
}
