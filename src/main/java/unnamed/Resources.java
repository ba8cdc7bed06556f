package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** The canvas, images from the jar, and the level's map and view. */
public abstract class Resources {

	static GameDisplay canvas;

	// The level's map; nothing on this screen sets it
	static LevelMap map;

	// The cell at the middle of the view
	static int viewX, viewY;

	private static Image images[] = new Image[2];

	private static byte loadedGroups[] = { -1, -1 };

	static Image loadImage(String name) throws IOException {
		return Image.createImage(name);
	}

	/** Loads the image of resource group group into image slot slot, unless the slot holds it already. */
	static void loadGroup(byte group, byte slot) throws IOException {
		if (loadedGroups[slot] != group) {
			images[slot] = loadImage("/group" + group + ".png");
			loadedGroups[slot] = group;
		}
	}

	static void centerView(int x, int y) {
		viewX = x;
		viewY = y;
	}
}
