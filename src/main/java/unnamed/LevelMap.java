package unnamed;

/** A level's grid of cells, each holding what stands on it. */
public class LevelMap {

	final int width;

	final Object cells[];

	LevelMap(int width, int height) {
		this.width = width;
		cells = new Object[width * height];
	}

	void place(int x, int y, Object o) {
		cells[y * width + x] = o;
	}
}
