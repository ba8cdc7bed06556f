/*
 * Builds one new party member through a modal loop in runCreation. The loop draws a fixed
 * 176-pixel window centred on the canvas, asks for a variant and a class with Choice.select, then
 * moves to name entry, where render draws the name bar and handleKey edits a shared StringBuffer
 * with multi-tap phone keys. All state lives in static fields shared by runCreation, render and
 * handleKey, so runCreation must set gameCanvas, w_sx, w_sy and backgroundImage before the drawing
 * methods run. Once handleKey sets stage 4, per-class tables feed the Hero constructor, and the
 * describe helpers change the hero and return label and text rows for a stats dialog. On
 * acceptance the hero goes into Roster, bonus copper is added, and the party is either saved or
 * the new hero is placed beside the others.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static-only character creation screen. runCreation drives a loop keyed by stage: 0 picks the
 * variant (used as portrait), 2 picks the class, 1 shows name entry, and 4 builds the hero and
 * asks for confirmation. All state is static, so each run resets the flags it reads.
 */
public abstract class CreationScreen {

	/**
	 * Paints the window background, a dark outline, the same corner image at all four corners and
	 * a two-pixel light border, all relative to w_sx and w_sy. It reads backgroundImage, so it
	 * only works between the load and the release of that image in runCreation.
	 */
	private final static void drawFrame(Graphics g) {

		g.setColor(0x8b8277);
		// The fill is 176 wide but only 173 tall; the bottom rows it leaves out are covered by the
		// grey line and the two highlight rows drawn below.
		g.fillRect(w_sx, w_sy, 176, 176 - 3);

		// Outline
		g.setColor(0, 0, 0);
		g.drawLine(w_sx + 2, w_sy, w_sx + 2,
				w_sy + 176 - 2);
		g.drawLine(w_sx + 2, w_sy + 2,
				w_sx + 176 - 2, w_sy + 2);
		g.setColor(0x716a62);
		g.drawLine(w_sx + 3, w_sy + 176 - 3,
				w_sx + 176 - 6, w_sy
						+ 176 - 3);
		g.drawLine(w_sx + 176 - 3, w_sy,
				w_sx + 176 - 3, w_sy
						+ 176 - 2);
		// Image frame 0 is drawn 2 pixels outside the top and left edges and 5 pixels in from the
		// right and bottom edges, so each corner copy overlaps the border lines.
		Gfx.drawImage(backgroundImage,
				(byte) 0, w_sx - 2, w_sy - 2, 0);
		Gfx.drawImage(backgroundImage,
				(byte) 0, w_sx
						+ 176 - 5,
				w_sy - 2, 0);
		Gfx.drawImage(backgroundImage,
				(byte) 0, w_sx - 2, w_sy
						+ 176 - 5, 0);
		Gfx.drawImage(backgroundImage,
				(byte) 0, w_sx
						+ 176 - 5, w_sy
						+ 176 - 5, 0);

		// Hilites
		g.setColor(0xc9c3bb);
		// The highlights are drawn after the corner images, so they paint over whatever part of
		// those images falls in the outer two rows and columns of the window.
		g.drawLine(w_sx, w_sy, w_sx + 176, w_sy);
		g.drawLine(w_sx, w_sy + 1, w_sx
				+ 176, w_sy + 1);
		g.drawLine(w_sx, w_sy + 176 - 2, w_sx
				+ 176, w_sy
				+ 176 - 2);
		g.drawLine(w_sx, w_sy + 176 - 1, w_sx
				+ 176, w_sy
				+ 176 - 1);
		g.drawLine(w_sx, w_sy, w_sx, w_sy
				+ 176);
		g.drawLine(w_sx + 1, w_sy, w_sx + 1, w_sy
				+ 176);
		g.drawLine(w_sx + 176 - 1, w_sy, w_sx
				+ 176 - 1, w_sy
				+ 176);
		g.drawLine(w_sx + 176 - 2, w_sy, w_sx
				+ 176 - 2, w_sy
				+ 176);

	}

	// 1: the next letter key starts a new character, 0: repeating a key
	// cycles the last character
	static byte inputMode = 1;

	/**
	 * The name being typed, shared by render, handleKey and runCreation. runCreation refills it
	 * with the class's default name until the player types. handleKey only appends or cycles while
	 * it holds fewer than 15 characters, so typing never grows it past 15, and at that length only
	 * deleting works.
	 */
	private static StringBuffer nameBuffer = new StringBuffer("");
	/**
	 * Cycle lists for multi-tap entry: nextLetter returns the entry after the current one and
	 * wraps, so pressing 2 repeatedly gives a, b, c, A, B, C, a. The lists for keys 7 and 9 hold
	 * eight entries, the others six.
	 */
	private final static char letters2[] = { 'a', 'b', 'c', 'A', 'B',
			'C', };
	private final static char letters3[] = { 'd', 'e', 'f', 'D', 'E',
			'F', };
	private final static char letters4[] = { 'g', 'h', 'i', 'G', 'H',
			'I', };
	private final static char letters5[] = { 'j', 'k', 'l', 'J', 'K',
			'L', };
	private final static char letters6[] = { 'm', 'n', 'o', 'M', 'N',
			'O', };
	private final static char letters7[] = { 'p', 'q', 'r', 's', 'P',
			'Q', 'R', 'S', };
	private final static char letters8[] = { 't', 'u', 'v', 'T', 'U',
			'V', };
	private final static char letters9[] = { 'w', 'x', 'y', 'z', 'W',
			'X', 'Y', 'Z', };

	/**
	 * Taken from Resources.canvas at the start of runCreation. render and handleKey draw through
	 * it, so both need runCreation to have run first.
	 */
	private static GameDisplay gameCanvas;

	/**
	 * Besides runCreation, only handleKey writes this field, setting 4 to build the hero or 2 to
	 * go back to class selection.
	 */
	private static byte stage;

	/**
	 * Left edge of the window, half the spare width: a 240-pixel-wide canvas gives (240 - 176) >>
	 * 1 = 32. A canvas narrower than 176 gives a negative edge, for example 128 gives -24.
	 */
	private static int w_sx;

	private static int w_sy;

	/**
	 * Copied from nameBuffer after the fade in stage 1. It becomes the hero's name and is drawn
	 * above the confirmation menu.
	 */
	private static String finalName;

	/**
	 * The chosen class as one bit value from 2 to 512, or -1 when the class menu returns a label
	 * that matches none of them. Every table switch in stage 4, the default names and render's
	 * title all key on it. It is never reset, so it keeps its value across runs.
	 */
	private static short selectedBits;

	/**
	 * Party slot the hero is built for. It selects the class list and title, and it is the slot
	 * passed to Roster.setHero. Mode 0 also saves the party at the end.
	 */
	private static byte mode;

	/**
	 * 0 or 1, set in stage 0. It picks the default name and is passed to the Hero constructor.
	 */
	private static byte variant;

	/**
	 * Copper collected by describeExtras and the class 512 branch. It is added to Roster.money
	 * once, after the loop ends.
	 */
	private static int bonusTotal;

	/**
	 * Cleared at the start of each runCreation. handleKey sets it on every editing key, even one
	 * that changes nothing, which stops the default name from being written again.
	 */
	private static boolean nameTyped;

	/**
	 * Loaded at the start of runCreation and set to null before it returns true. drawFrame draws
	 * the window corners from it.
	 */
	private static Image backgroundImage;

	/**
	 * Redraws the whole name-entry window into the buffer, then repaints: frame, class title,
	 * sunken name bar, cursor, two text lines, a one-row prompt box and finally the name.
	 * handleKey calls it after every key. It needs gameCanvas and the window origin set by
	 * runCreation.
	 */
	static final void render() throws IOException {

		Graphics g = gameCanvas.getBufferGraphics();

		drawFrame(g);

		// The clip is opened to the whole canvas while resource groups 7 and 8 load, then narrowed
		// back to the window for the rest of the drawing.
		g.setClip(0, 0, gameCanvas.getWidth(),
				gameCanvas.getHeight());
		Resources.loadGroup((byte) 7, (byte) 0);
		Resources.loadGroup((byte) 8, (byte) 1);

		g.setClip(w_sx, w_sy, 176, 176);

		TextRenderer.drawString(Strings.getTitle(selectedBits),
				true, false, (byte) 0, g, w_sx + 5,
				w_sy + 3);

		// The bar is 156 by 20, placed 10 pixels in and 40 down inside the window, which leaves a
		// 10-pixel margin on the right of the 176-pixel window.
		int nameBarWidth = 156;
		int nameBarHeight = 20;
		int nameBarX = w_sx + 10;
		int nameBarY = w_sy + 40;
		g.setColor(0x0);
		g.fillRect(nameBarX, nameBarY, nameBarWidth,
				nameBarHeight);

		// Dark top and left edges and light bottom and right edges make the bar look sunken. The
		// right and bottom lines sit one pixel outside the filled area.
		g.setColor(0x303030);
		g.drawLine(nameBarX, nameBarY, nameBarX
				+ nameBarWidth - 1, nameBarY);
		g.drawLine(w_sx + 10, w_sy + 40, w_sx + 10,
				nameBarY + nameBarHeight);
		g.setColor(0xc0c0c0);
		g.drawLine(nameBarX + 1, nameBarY + nameBarHeight,
				nameBarX + nameBarWidth, nameBarY
						+ nameBarHeight);
		g.drawLine(nameBarX + nameBarWidth, nameBarY + 1,
				nameBarX + nameBarWidth, nameBarY
						+ nameBarHeight);

		g.setColor(0xffffff);
		// In append mode, or with an empty buffer, a white bar is drawn 5 pixels after the text.
		// In cycling mode a grey box is drawn under the last letter instead, which is still
		// changing.
		if (inputMode == 1
				|| nameBuffer.length() == 0) {
			g.drawLine(nameBarX + 5
					+ TextRenderer.stringWidth(nameBuffer.toString(),
							false, false), nameBarY
					+ 2, nameBarX + 5
					+ TextRenderer.stringWidth(nameBuffer.toString(),
							false, false), nameBarY
					+ nameBarHeight - 3);
		} else {
			// The else branch only runs with a non-empty buffer, so dropping the last character is
			// always possible. For the buffer "Ab" the committed text is "A", and the box starts
			// at nameBarX + 3 + width("A"), just under the "b" drawn from nameBarX + 5.
			String committedText = nameBuffer
					.toString()
					.substring(0, nameBuffer.length() - 1);
			int committedWidth = TextRenderer.stringWidth(committedText,
					false, false);

			g.setColor(100, 100, 100);
			g.fillRect(nameBarX + 3 + committedWidth, nameBarY + 2, 10,
					16);

		}

		// The label sits 15 pixels above the bar, between the title and the bar.
		TextRenderer.drawString(Strings.getText(192), false,
				false, (byte) 0, gameCanvas.getBufferGraphics(), w_sx + 10,
				nameBarY - 15);

		// Start of the area below the bar: 3 pixels under its bottom edge. The hint text and the
		// prompt box are placed from here.
		int oy = nameBarY + nameBarHeight + 3;

		TextRenderer.drawString(Strings.getText(193),
				false, false, (byte) 0, gameCanvas.getBufferGraphics(),
				w_sx + 22, oy + 2);

		Dialog.draw(new Prompt("",
				new String[][] { { "", Strings.getText(291) } }), 0,
				gameCanvas, w_sx + 22, oy + 17, 150, 30,
				0x8b8277);

		// The name is drawn last, so it lies over the grey cycling box.
		TextRenderer.drawString(nameBuffer.toString(),
				false, false, (byte) 1,
				gameCanvas.getBufferGraphics(), nameBarX + 5, nameBarY + 5);

		gameCanvas.repaint();

	}

	/**
	 * Resets to append mode and redraws. An IOException from render is caught here, so start does
	 * not throw it. Like render, it needs runCreation to have set gameCanvas first.
	 */
	public final static void start() {
		inputMode = 1;

		try {
			render();
		} catch (IOException e) {
		}
	}

	/**
	 * Finds the cycle list for the key, looks for prevChar in it and returns the following entry,
	 * wrapping at the end. It returns 0 when the key has no list or prevChar is not in it, and
	 * handleKey treats 0 as a new letter. Examples: 'C' with key 2 is at index 5, and (5 + 1) % 6
	 * = 0 gives 'a'; 'z' with key 9 gives 'W'; 'c' with key 3 gives 0.
	 */
	private static final char nextLetter(char prevChar, int keyCode) {
		// An empty default list means an unlisted key makes the loop run zero times and return 0.
		char list[] = new char[0];

		switch (keyCode) {
		case Canvas.KEY_NUM2:
			list = letters2;
			break;
		case Canvas.KEY_NUM3:
			list = letters3;
			break;
		case Canvas.KEY_NUM4:
			list = letters4;
			break;
		case Canvas.KEY_NUM5:
			list = letters5;
			break;
		case Canvas.KEY_NUM6:
			list = letters6;
			break;
		case Canvas.KEY_NUM7:
			list = letters7;
			break;
		case Canvas.KEY_NUM8:
			list = letters8;
			break;
		case Canvas.KEY_NUM9:
			list = letters9;
			break;
		}

		for (int i = 0; i < list.length; i++) {
			if (list[i] == prevChar) {
				return list[(i + 1) % list.length];
			}
		}

		return 0;
	}

	public final static boolean handleKey(int keyCode)
			throws Exception {
		// Keys come as Canvas key codes, and LEFT and FIRE as game actions. The method returns true
		// only when the menu below picks a way out; every editing key returns false.
		switch (keyCode) {
		case Canvas.KEY_POUND:
		case Canvas.FIRE: {
			// The same two String instances are passed to Choice.select and used in the identity
			// checks below.
			String opt0 = Strings.getText(184);
			String opt1 = Strings.getText(185);
			String resp = Choice.select(
					(byte) 0, -1, -1, gameCanvas, "",
					new String[] { opt0, opt1, "Cancel" });
			// These are reference comparisons, so a match needs Choice.select to return the very
			// String passed in. Cancel, or any other instance, falls through and leaves stage
			// unchanged.
			if (resp == opt0) {
				// This is the only place in the class that sets stage to 4, which makes
				// runCreation build the hero. Setting 2 sends it back to class selection.
				stage = 4;
				return true;
			} else if (resp == opt1) {
				stage = 2;
				return true;
			}
			break;

		}
		default:
			switch (inputMode) {
			// Cycling mode: the last character was just typed with a letter key and can still
			// change.
			case 0: {
				if (nameBuffer.length() < 15) {
					switch (keyCode) {
					case Canvas.LEFT:
					case Canvas.KEY_STAR:
						// Deleting in cycling mode removes the letter that was cycling and returns
						// to append mode, so the next letter key starts a new character.
						if (nameBuffer.length() > 0) {
							nameBuffer.deleteCharAt(nameBuffer
									.length() - 1);
							inputMode = 1;
						}
						break;
					// The apostrophe leaves the mode at 0. A following letter key then tries to
					// cycle the apostrophe, nextLetter returns 0 and a new letter is appended.
					case Canvas.KEY_NUM1: {
						nameBuffer.append('\'');
						break;
					}
					// Space ends the cycling letter, so the next letter key appends rather than
					// replaces.
					case Canvas.KEY_NUM0: {
						nameBuffer.append(' ');
						inputMode = 1;
						break;
					}
					// charAt needs a non-empty buffer. Within this class mode 0 is set only right
					// after a letter is appended, and a delete in mode 0 switches back to 1. Trace
					// with "ab": key 2 turns 'b' into 'c'. Key 3 then finds 'c' missing from the 3
					// list, so 'd' is appended and becomes the cycling letter.
					case Canvas.KEY_NUM2: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("a");
						}
						break;
					}
					case Canvas.KEY_NUM3: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("d");
						}
						break;
					}
					case Canvas.KEY_NUM4: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("g");
						}
						break;
					}
					case Canvas.KEY_NUM5: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("j");
						}
						break;
					}
					case Canvas.KEY_NUM6: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("m");
						}
						break;
					}
					case Canvas.KEY_NUM7: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("p");
						}
						break;
					}
					case Canvas.KEY_NUM8: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("t");
						}
						break;
					}
					case Canvas.KEY_NUM9: {
						char nextChar = nextLetter(nameBuffer
								.charAt(nameBuffer.length() - 1),
								keyCode);
						if (nextChar != 0) {
							nameBuffer.setCharAt(nameBuffer
									.length() - 1, nextChar);
						} else {
							nameBuffer.append("w");
						}
						break;
					}
					default:
						break;
					}
				} else {
					// At 15 characters every key except delete is ignored, and the name stays as
					// it is.
					switch (keyCode) {
					case Canvas.LEFT:
					case Canvas.KEY_STAR:
						if (nameBuffer.length() > 0) {
							nameBuffer.deleteCharAt(nameBuffer
									.length() - 1);
							inputMode = 1;
						}
						break;
					default:
						break;
					}
				}

				// nameTyped is set before rendering so that runCreation stops overwriting the
				// typed text with the class's default name on its next pass.
				nameTyped = true;
				// The window is redrawn after every key, including ignored ones.
				render();
			}
				break;

			// Append mode: a letter key appends the first letter of its list and switches to
			// cycling mode. Space and apostrophe append without switching, and delete stays in
			// append mode.
			case 1:
				if (nameBuffer.length() < 15) {
					switch (keyCode) {
					case Canvas.LEFT:
					case Canvas.KEY_STAR:
						if (nameBuffer.length() > 0) {
							nameBuffer.deleteCharAt(nameBuffer
									.length() - 1);
						}
						break;
					case Canvas.KEY_NUM0: {
						nameBuffer.append(" ");
						break;
					}
					case Canvas.KEY_NUM1: {
						nameBuffer.append('\'');
						break;
					}
					case Canvas.KEY_NUM2: {
						nameBuffer.append("a");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM3: {
						nameBuffer.append("d");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM4: {
						nameBuffer.append("g");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM5: {
						nameBuffer.append("j");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM6: {
						nameBuffer.append("m");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM7: {
						nameBuffer.append("p");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM8: {
						nameBuffer.append("t");
						inputMode = 0;
						break;
					}
					case Canvas.KEY_NUM9: {
						nameBuffer.append("w");
						inputMode = 0;
						break;
					}
					default:
						break;

					}
				} else {
					switch (keyCode) {
					case Canvas.LEFT:
					case Canvas.KEY_STAR:
						if (nameBuffer.length() > 0) {
							nameBuffer.deleteCharAt(nameBuffer
									.length() - 1);
						}
						break;
					default:
						break;
					}
				}

				nameTyped = true;
				render();
				break;

			default:
				break;
			}

		}

		return false;
	}

	/**
	 * Runs the whole creation flow modally. It returns false only when entry 185 is picked in the
	 * variant menu, which is offered only when isFirstHero is true. Otherwise it loops until a
	 * hero is accepted, then stores it, adds bonus copper, places or saves, and returns true. Each
	 * pass checks the stages in the order 0, 2, 1, 4, so one pass can move from variant to class
	 * to name entry.
	 */
	public final static boolean runCreation(byte mode_,
			boolean isFirstHero) throws Exception {

		Hero hero = null;
		mode = mode_;

		// The corner image is loaded on every run and released at the end of it.
		backgroundImage = Resources
				.loadImage(Strings.iconsImage);

		gameCanvas = Resources.canvas;
		Graphics g = gameCanvas.getBufferGraphics();

		// Centres the 176 by 176 window. A 240 by 320 canvas gives an origin of (32, 72).
		w_sx = (gameCanvas.getWidth() - 176) >> 1;
		w_sy = (gameCanvas.getHeight() - 176) >> 1;
		g.setClip(w_sx, w_sy, 176, 176);

		// These resets give each run its own bonus, default name handling and start stage.
		// selectedBits and variant keep their old values until picked again.
		bonusTotal = 0;
		nameTyped = false;
		stage = 0;

		String modeStr = null;

		// Mode 0 uses text 195, mode 2 uses 155, and every other mode uses 156 in the opening
		// dialog.
		switch (mode) {
		case 0:
			modeStr = Strings.getText(195);
			break;
		case 2:
			modeStr = Strings.getText(155);
			break;
		default:
			modeStr = Strings.getText(156);
			break;
		}

		String[][] promptOptions = { { "", modeStr }, };
		Dialog.show(gameCanvas, new Prompt(Strings
				.getText(196), promptOptions), -1, -1);

		Strings.refreshScreen(0, false, null);

		boolean exitFlag = false;
		// The class list is rebuilt on every pass from the current roster. Every list ends with
		// Help and 185. In mode 1 the 166 entry is dropped when hero 0 has profession 4. In mode 2
		// hero 1 having profession 64 limits the list to 161 and 163, and otherwise hero 0 having
		// profession 4 drops 163.
		while (exitFlag == false) {

			String[] choices = null;
			if (mode == 0) {
				choices = new String[] { Strings.getText(159),
						Strings.getText(158), Strings.getText(160),
						"Help", Strings.getText(185), };
			} else if (mode == 1) {
				// Modes 1 and 2 read heroes from roster slots 0 and 1, so those slots must be
				// filled before those modes run.
				Hero playerHero = Roster.getHero(0);
				if (playerHero.profession == 4) {
					choices = new String[] {
							Strings.getText(164),
							Strings.getText(165),
							"Help",
							Strings.getText(185), };
				} else {
					choices = new String[] {
							Strings.getText(164),
							Strings.getText(165),
							Strings.getText(166),
							"Help",
							Strings.getText(185), };
				}
			} else if (mode == 2) {
				Hero secondHero = Roster.getHero(1);
				if (secondHero.profession == 64) {
					choices = new String[] {
							Strings.getText(161),
							Strings.getText(163),
							"Help",
							Strings.getText(185), };
				} else {
					Hero playerHero = Roster.getHero(0);
					if (playerHero.profession == 4) {
						choices = new String[] {
								Strings.getText(162),
								Strings.getText(161),
								"Help",
								Strings.getText(185), };
					} else {
						choices = new String[] {
								Strings.getText(162),
								Strings.getText(161),
								Strings.getText(163),
								"Help",
								Strings.getText(185), };
					}
				}
			}

			drawFrame(g);

			gameCanvas.repaint();

			// Stage 0 picks the variant. The 185 back-out entry appears only for the first hero,
			// so a later hero cannot leave here.
			if (stage == 0) {
				int selectY = w_sy + 3;

				String heading = Strings.getTitle(mode);
				TextRenderer.drawString(heading,
						true, false, (byte) 0, g, w_sx
								+ 5, selectY);
				selectY += TextRenderer.lineHeight(
						true, false) + 7;

				String[] opts;
				if (isFirstHero) {
					opts = new String[] {
							Strings.getText(189),
							Strings.getText(190),
							Strings.getText(185) };
				} else {
					opts = new String[] {
							Strings.getText(189),
							Strings.getText(190) };
				}

				TextRenderer.drawString(Strings.getText(188),
						true, false, (byte) 0, g, w_sx
								+ 5, selectY);
				gameCanvas.repaint();

				selectY += TextRenderer.lineHeight(
						true, false);

				String choice = Choice.select(
						(byte) 1, w_sx + 10,
						selectY, gameCanvas, "", opts);
				if (choice.equals(Strings
						.getText(185))) {
					// The clip is opened to the whole canvas before returning, because this method
					// narrowed it to the window.
					g.setClip(0, 0, gameCanvas.getWidth(),
							gameCanvas.getHeight());
					return false;
				}

				// Text 189 gives variant 0 and any other choice gives 1. Both go straight to stage
				// 2, which runs in the same pass.
				if (choice.equals(Strings.getText(189))) {
					variant = 0;
					stage = 2;
				} else {
					variant = 1;
					stage = 2;
				}

			}

			// Stage 2. Picking 185 returns to stage 0. Help shows the descriptions and leaves
			// stage at 2, so the class list comes back on the next pass.
			if (stage == 2) {
				int selectY = w_sy + 3;

				drawFrame(g);
				gameCanvas.repaint();

				String heading = Strings.getTitle(mode);
				TextRenderer.drawString(heading,
						true, false, (byte) 0, g, w_sx
								+ 5, selectY);
				selectY += TextRenderer.lineHeight(
						true, false) + 7;

				TextRenderer.drawString(Strings.getText(191),
						true, false, (byte) 0, g, w_sx
								+ 5, selectY);
				selectY += TextRenderer.lineHeight(
						true, false);

				gameCanvas.repaint();
				String choice = Choice
						.select((byte) 1, w_sx
								+ 10, selectY, gameCanvas, "",
								choices);

				if (choice.equals(Strings
						.getText(185))) {
					stage = 0;
				} else if (choice == "Help") {
					Strings.refreshScreen(0, false, null);

					// Each mode shows its own three class descriptions, placed at the window's top
					// edge.
					if (mode == 0) {
						promptOptions = new String[][] {
								{
										Strings.getText(159),
										Strings.getText(207) },
								{
										Strings.getText(160),
										Strings.getText(209) },
								{
										Strings.getText(158),
										Strings.getText(208) } };
						Dialog.show(gameCanvas, new Prompt(
								Strings.getText(167),
								promptOptions), -1, w_sy);

					} else if (mode == 2) {
						promptOptions = new String[][] {
								{
										Strings.getText(162),
										Strings.getText(210) },
								{
										Strings.getText(163),
										Strings.getText(212) },
								{
										Strings.getText(161),
										Strings.getText(211) } };
						Dialog.show(gameCanvas, new Prompt(
								Strings.getText(168),
								promptOptions), -1, w_sy);

					} else if (mode == 1) {
						promptOptions = new String[][] {
								{
										Strings.getText(164),
										Strings.getText(213) },
								{
										Strings.getText(165),
										Strings.getText(214) },
								{
										Strings.getText(166),
										Strings.getText(215) }, };
						Dialog.show(gameCanvas, new Prompt(
								Strings.getText(169),
								promptOptions), -1, w_sy);

					}

					Strings.refreshScreen(0, false, null);

				} else {
					// Maps the class label to its bit, for example 161 gives 8 and 164 gives 128.
					// A label matching none gives -1, which makes stage 4 fail when it reads the
					// attribute table.
					if (choice.equals(Strings
							.getText(161))) {
						selectedBits = 8;
					} else if (choice
							.equals(Strings.getText(159))) {
						selectedBits = 2;
					} else if (choice
							.equals(Strings.getText(165))) {
						selectedBits = 256;
					} else if (choice
							.equals(Strings.getText(160))) {
						selectedBits = 4;
					} else if (choice
							.equals(Strings.getText(158))) {
						selectedBits = 512;
					} else if (choice
							.equals(Strings.getText(166))) {
						selectedBits = 64;
					} else if (choice
							.equals(Strings.getText(164))) {
						selectedBits = 128;
					} else if (choice
							.equals(Strings.getText(163))) {
						selectedBits = 32;
					} else if (choice
							.equals(Strings.getText(162))) {
						selectedBits = 16;
					} else {
						selectedBits = -1;
					}

					// Name entry starts in append mode, so the first letter key adds a new
					// character after the default name.
					stage = 1;
					inputMode = 1;
				}

			}

			// Until the player has typed, offer the default name
			if (nameTyped == false) {
				nameBuffer.setLength(0);
				// Once the player has typed, going back to change class or variant keeps the typed
				// name, because nameTyped stays true until the next runCreation. A selectedBits
				// value outside these cases leaves the buffer empty.
				switch (selectedBits) {

				case 2:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(296));
					} else {
						nameBuffer.append(Strings.getText(297));
					}
				    break;

				case 4:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(300));
					} else {
						nameBuffer.append(Strings.getText(301));
					}
					break;

				case 8:
					// Class 8 tests variant == 1, so variant 1 gets text 294 and variant 0 gets
					// 295, the opposite of the other classes.
					if (variant == 1) {
						nameBuffer.append(Strings.getText(294));
					} else {
						nameBuffer.append(Strings.getText(295));
					}
					break;

				case 16:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(310));
					} else {
						nameBuffer.append(Strings.getText(311));
					}
					break;

				case 32:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(308));
				    } else {
						nameBuffer.append(Strings.getText(309));
					}
					break;

				case 64:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(304));
					} else {
						nameBuffer.append(Strings.getText(305));
					}
					break;

				case 128:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(306));
					} else {
						nameBuffer.append(Strings.getText(307));
					}
					break;

				case 256:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(298));
					} else {
						nameBuffer.append(Strings.getText(299));
					}
					break;

				case 512:
					if (variant == 0) {
						nameBuffer.append(Strings.getText(302));
					} else {
						nameBuffer.append(Strings.getText(303));
					}
					break;

				}

			}

			// Stage 1. finalName is taken after the fade returns, so it holds whatever the buffer
			// holds at that point. The loop repeats it for as long as stage stays 1.
			if (stage == 1) {
				render();

				new Fader(400, 150, 1500)
						.run((byte) 5);

				finalName = nameBuffer.toString();

				// After the fade the whole canvas is cleared to black, then the clip is narrowed
				// back to the window for later drawing.
				g.setColor(0x0);

				g.setClip(0, 0, gameCanvas.getWidth(),
						gameCanvas.getHeight());
				g.fillRect(0, 0, gameCanvas.getWidth(),
						gameCanvas.getHeight());

				g.setClip(w_sx, w_sy, 176, 176);

			}

			// Stage 4. Every table below is keyed by the class bit. Within a table, all classes
			// use the same length (6 attributes, 7 levels, 4 money, 10 usage, 8 forbid, 8 perk
			// levels), and -1 entries go to Hero unchanged. bonusTotal starts again at 0, so a
			// hero built again after Back carries its own bonus alone.
			if (stage == 4) {
				bonusTotal = 0;
				// Six attribute values, then health and mana for each class. Classes 2, 128, 256
				// and 512 keep maxMana at 0. Class 8, for example, gets 30 health and 20 mana.
				byte[] attSelection = null;
				short maxHealth = 0;
				short maxMana = 0;
				switch (selectedBits) {
				case 2:
					attSelection = new byte[] { 9, 14, 11, 8,
							10, 14 };
					maxHealth = 35;
					break;
				case 4:
					attSelection = new byte[] { 12, 14, 10,
							10, 8, 12 };
					maxHealth = 30;
					maxMana = 15;
					break;
				case 8:
					attSelection = new byte[] { 16, 10, 10,
							12, 9, 9 };
					maxHealth = 30;
					maxMana = 20;
					break;
				case 16:
					attSelection = new byte[] { 13, 9, 8, 16,
							12, 8 };
					maxHealth = 25;
					maxMana = 30;
					break;
				case 32:
					attSelection = new byte[] { 10, 7, 11,
							15, 15, 8 };
					maxHealth = 20;
					maxMana = 30;
					break;
				case 64:
					attSelection = new byte[] { 9, 7, 14, 12,
							14, 10 };
					maxHealth = 20;
					maxMana = 20;
					break;
				case 128:
					attSelection = new byte[] { 10, 10, 16,
							10, 12, 8 };
					maxHealth = 25;
					break;
				case 256:
					attSelection = new byte[] { 9, 13, 14, 9,
							10, 13 };
					maxHealth = 35;
					break;
				case 512:
					attSelection = new byte[] { 8, 11, 13, 8,
							16, 10 };
					maxHealth = 30;
					break;
				}

				// Classes outside these cases leave levels_ null, and Hero receives it as null.
				byte[] levels_ = null;

				switch (selectedBits) {

				case 2:
					levels_ = new byte[] { 5, 5, 3, 5, 4, 1,
							4 };
					break;

				case 4:
					levels_ = new byte[] { 4, 3, 1, 1, -1, -1,
							4 };
					break;

				case 8:
					levels_ = new byte[] { -1, 4, 1, 2, 0, 1,
							-1 };
					break;

				case 16:
					levels_ = new byte[] { 0, 2, 2, 3, 0, 0,
							-1 };
					break;

				case 32:
					levels_ = new byte[] { 0, 1, 3, 2, 0, 1,
							-1 };
					break;

				case 64:
					levels_ = new byte[] { 1, 1, 4, -1, 3, 5,
							-1 };
					break;

				case 128:
					levels_ = new byte[] { 1, 2, 3, -1, 0, 4,
							-1 };
					break;

				case 256:
					levels_ = new byte[] { 4, 5, 4, 4, 1, 4,
							2 };
					break;

				case 512:
					levels_ = new byte[] { 3, 3, 3, 4, 5, 2,
							1 };
					break;

				default:
					break;
				}

				byte[] moneyRand = null;
				switch (selectedBits) {

				case 2:
					moneyRand = new byte[] { 3, 0, 1, 3 };
					break;
				case 4:
					moneyRand = new byte[] { 4, -1, 0, 0 };
					break;
				case 8:
					moneyRand = new byte[] { 6, -1, 0, 6 };
					break;
				case 16:
					moneyRand = new byte[] { 3, 0, 0, 4 };
					break;
				case 32:
					moneyRand = new byte[] { -1, 1, 3, 4 };
					break;
				case 64:
					moneyRand = new byte[] { -1, 3, 6, 2 };
					break;
				case 128:
					moneyRand = new byte[] { 1, 6, 4, 6 };
					break;
				case 256:
					moneyRand = new byte[] { 1, 0, 1, 3 };
					break;
				case 512:
					moneyRand = new byte[] { 4, 0, 6, 0 };
					break;
				}

				// Only classes 4, 8, 16, 32 and 64 have a usage table. The others pass null to
				// Hero.
				byte[] usageRand = null;
				switch (selectedBits) {

				case 4:
					usageRand = new byte[] { 2, 2, 0, -1, -1,
							-1, -1, -1, -1, -1 };
					break;

				case 8:
					usageRand = new byte[] { 4, 4, 4, -1, -1,
							-1, -1, -1, -1, -1 };
					break;

				case 16:
					usageRand = new byte[] { -1, -1, -1, 4,
							4, 4, 4, 4, 4, -1 };
					break;

				case 32:
					usageRand = new byte[] { -1, -1, -1, 2,
							4, 0, 4, 4, 2, 4 };
					break;

				case 64:
					usageRand = new byte[] { -1, -1, -1, 2,
							0, 0, 0, 0, 0, 2 };
					break;

				}

				byte[] forbidRand = null;
				switch (selectedBits) {

				case 2:
					forbidRand = new byte[] { -1, -1, -1, -1,
							-1, -1, 6, -1 };
					break;

				case 4:
					forbidRand = new byte[] { -1, -1, 3, -1,
							-1, -1, 3, -1 };
					break;

				case 8:
					forbidRand = new byte[] { -1, -1, 6, -1,
							-1, -1, -1, -1 };
					break;

				case 16:
					forbidRand = new byte[] { 1, -1, -1, -1,
							4, -1, -1, -1 };
					break;

				case 32:
					forbidRand = new byte[] { -1, -1, -1, -1,
							4, -1, -1, 1 };
					break;

				case 64:
					forbidRand = new byte[] { -1, -1, -1, -1,
							-1, -1, -1, 4 };
					break;

				case 128:
					forbidRand = new byte[] { -1, -1, -1, 5,
							-1, 6, -1, -1 };
					break;

				case 256:
					forbidRand = new byte[] { -1, -1, -1, 1,
							-1, 2, 4, -1 };
					break;

				case 512:
					forbidRand = new byte[] { 5, 5, -1, -1,
							-1, -1, -1, -1 };
					break;

				}

				// Taken from the second attribute and placed at index 6 of every perk table. Class
				// 2, for example, passes attribute 14 to Hero.attributeBonus. This line needs
				// attSelection, so it is reached only for a class with an attribute table.
				byte points = Hero.attributeBonus(attSelection[1]);
				// Classes 16, 32 and 64 share one perk table, and 128 and 256 share another.
				int[] perkLevels = null;
				switch (selectedBits) {
				case 2:
					perkLevels = new int[] { 1, 1, 0, 1, 2,
							2, points, 2 };
					break;

				case 4:
					perkLevels = new int[] { 3, 6, 0, 3, 3, 6,
							points, 3 };
					break;

				case 8:
					perkLevels = new int[] { 2, 4, 0, 2, 2, 4,
							points, 2 };
					break;

				case 16:
				case 32:
				case 64:
					perkLevels = new int[] { 2, 2, 0, 2, 2, 0,
							points, 2 };
					break;

				case 128:
				case 256:
					perkLevels = new int[] { 1, 1, 0, 1, 2, 2,
							points, 2 };
					break;

				case 512:
					perkLevels = new int[] { 1, 1, 0, 1, 2, 4,
							points, 2 };
					break;
				default:
					throw new RuntimeException(
							"Error: "
									+ selectedBits);
				}

				// Item ids are boxed as Byte objects. Classes without a list pass null to Hero
				// rather than an empty list.
				ObjectList startingItems = new ObjectList();
				switch (selectedBits) {

				case 4:
					startingItems
							.add(new Byte((byte) 7));
					startingItems
							.add(new Byte((byte) 9));
					break;

				case 8:
					startingItems
							.add(new Byte((byte) 7));
					startingItems
							.add(new Byte((byte) 38));
					startingItems
							.add(new Byte((byte) 9));
					startingItems
							.add(new Byte((byte) 35));
					break;

				case 16:
					startingItems
							.add(new Byte((byte) 2));
					startingItems
							.add(new Byte((byte) 0));
					startingItems
							.add(new Byte((byte) 34));
					startingItems
							.add(new Byte((byte) 6));
					startingItems
							.add(new Byte((byte) 12));
					break;

				case 32:
					startingItems
							.add(new Byte((byte) 21));
					startingItems
							.add(new Byte((byte) 1));
					startingItems
							.add(new Byte((byte) 34));
					startingItems
							.add(new Byte((byte) 11));
					startingItems
							.add(new Byte((byte) 22));
					break;

				case 64:
					startingItems
							.add(new Byte((byte) 21));
					startingItems
							.add(new Byte((byte) 4));
					break;

				default:
					startingItems = null;
				}

				// The hero takes finalName from the last stage-1 pass, together with every table
				// above.
				hero = new Hero(finalName, selectedBits, variant,
						maxHealth, maxMana, attSelection, levels_,
						moneyRand, usageRand, forbidRand,
						perkLevels, startingItems);

				// Every stats prompt uses title 102 and a class-specific first row. Class 32
				// starts with one blank row.
				Prompt yourStats = null;
				switch (selectedBits) {

				case 2:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { { Strings.getText(41),
									Strings.getText(84) } });
					break;
				case 4:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { {
									Strings.getText(122),
									Strings.getText(54) } });
					break;
				case 8:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] {
									{
											Strings.getText(122),
											Strings.getText(54) },
									{
											Strings.getText(121),
											Strings.getText(28) } });
					break;
				case 16:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { {
									Strings.getText(100),
									Strings.getText(52) } });
					break;
				case 32:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { { "", "" } });
					break;
				case 64:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { {
									Strings.getText(120),
									Strings.getText(268) } });
					break;
				case 128:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] {
									{
											Strings.getText(123),
											Strings.getText(157) },
									{
											Strings.getText(121),
											Strings.getText(28) } });
					break;
				case 256:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { { Strings.getText(41),
									Strings.getText(84) } });
					break;
				case 512:
					yourStats = new Prompt(Strings.getText(102),
							new String[][] { {
									Strings.getText(120),
									Strings.getText(268) } });
					break;
				default:
					yourStats = null;
					break;
				}

				// Each describe helper returns a {label, text} row, and most also change the hero:
				// modifiers, perks, manaCap or mana. Some also add to bonusTotal. These calls are
				// part of building the hero, not only of the display, and each class runs a fixed
				// set in a fixed order.
				ObjectList proseBits = new ObjectList();

				switch (hero.profession) {

				case 2:
					proseBits
							.add(describeStats(hero));

					break;

				case 4:
					proseBits
							.add(describeStats(hero));
					proseBits
							.add(describeAttributes(hero));

					break;

				case 8:
					proseBits
							.add(describeAttributes(hero));

					break;

				case 16:
					proseBits
							.add(describeSkills(hero));
					proseBits
							.add(describeLoot(hero));

					break;

				case 32:
					proseBits
							.add(describeHousing(hero));
					proseBits
							.add(describeLoot(hero));
					proseBits
							.add(describeBody(hero));

					break;

				case 64:
					proseBits
							.add(describeHousing(hero));
					proseBits
							.add(describeBody(hero));

					break;

				case 128:
					proseBits
							.add(describeTreasure());
					proseBits
							.add(describeExtras(hero));

					break;

				case 256:
					proseBits
							.add(describeStats(hero));
					proseBits
							.add(describeTreasure());
					proseBits
							.add(describeExtras(hero));

					break;

				case 512: {
					// Class 512 bonus: four times skill level 54 plus Strings.random(1, level +
					// 2). At level 3 that is 12 plus random(1, 5).
					int level = hero.skillLevel((byte) 54, true);
					int amount = (level << 2)
							+ Strings.random(1, level + 2);
					bonusTotal += amount;

					StringBuffer candidates = new StringBuffer();
					candidates.append(Strings.getText(48))
							.append(Strings.separator)
							.append(Strings.getText(150))
							.append(amount).append(" ")
							.append("Copper");

					StringBuffer label = new StringBuffer();
					label.append(Strings.getText(145)).append(" (")
							.append(level).append(")");

					proseBits.add(new String[] { label.toString(),
							candidates.toString() });
					proseBits
							.add(describeSkills(hero));

					break;
				}

				default:
					break;
				}

				// Every class that has tables above also has a stats prompt, so yourStats is not null
				// here.
				for (int i = 0; i < proseBits.size; i++) {
					yourStats
							.addRow((String[]) proseBits
									.get(i));
				}
				// The screen is refreshed before and after the dialog, so neither the old window
				// nor the dialog remains under the next frame.
				Strings.refreshScreen(0, false, null);
				Dialog.show(gameCanvas, yourStats, -1, -1);
				Strings.refreshScreen(0, false, null);

				drawFrame(g);

				int selectY = w_sy + 3;

				// Each class unlocks a fixed set of PerkTable.all entries. Classes 2, 128 and 256
				// are also given entry 26 outright.
				switch (hero.profession) {
				case 2:
					hero.allowPerk((Perk) PerkTable.all.get(0));
					hero.allowPerk((Perk) PerkTable.all.get(1));
					hero.allowPerk((Perk) PerkTable.all.get(19));
					hero.allowPerk((Perk) PerkTable.all.get(12));
					hero.allowPerk((Perk) PerkTable.all.get(15));
					hero.allowPerk((Perk) PerkTable.all.get(18));
					hero.addPerk((Perk) PerkTable.all.get(26));
					break;

				case 4:
					hero.allowPerk((Perk) PerkTable.all.get(0));
					hero.allowPerk((Perk) PerkTable.all.get(13));
					hero.allowPerk((Perk) PerkTable.all.get(14));
					hero.allowPerk((Perk) PerkTable.all.get(15));
					hero.allowPerk((Perk) PerkTable.all.get(18));
					break;

				case 8:
					hero.allowPerk((Perk) PerkTable.all.get(4));
					hero.allowPerk((Perk) PerkTable.all.get(11));
					hero.allowPerk((Perk) PerkTable.all.get(16));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					break;

				case 16:
					hero.allowPerk((Perk) PerkTable.all.get(6));
					hero.allowPerk((Perk) PerkTable.all.get(10));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					break;

				case 32:
					hero.allowPerk((Perk) PerkTable.all.get(5));
					hero.allowPerk((Perk) PerkTable.all.get(10));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					break;

				case 64:
					hero.allowPerk((Perk) PerkTable.all.get(3));
					hero.allowPerk((Perk) PerkTable.all.get(9));
					hero.allowPerk((Perk) PerkTable.all.get(11));
					hero.allowPerk((Perk) PerkTable.all.get(16));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					break;

				case 128:
					hero.allowPerk((Perk) PerkTable.all.get(3));
					hero.allowPerk((Perk) PerkTable.all.get(8));
					hero.allowPerk((Perk) PerkTable.all.get(11));
					hero.allowPerk((Perk) PerkTable.all.get(16));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					hero.allowPerk((Perk) PerkTable.all.get(25));
					hero.addPerk((Perk) PerkTable.all.get(26));
					break;

				case 256:
					hero.allowPerk((Perk) PerkTable.all.get(1));
					hero.allowPerk((Perk) PerkTable.all.get(12));
					hero.allowPerk((Perk) PerkTable.all.get(15));
					hero.allowPerk((Perk) PerkTable.all.get(17));
					hero.addPerk((Perk) PerkTable.all.get(26));
					break;

				case 512:
					hero.allowPerk((Perk) PerkTable.all.get(7));
					hero.allowPerk((Perk) PerkTable.all.get(3));
					hero.allowPerk((Perk) PerkTable.all.get(12));
					hero.allowPerk((Perk) PerkTable.all.get(15));
					hero.allowPerk((Perk) PerkTable.all.get(18));
					break;
				}

				// A new hero starts with full health and mana whenever the constructor or the
				// helpers left them below maximum.
				if (hero.health < hero.maxHealth) {
					hero.setHealth(hero.maxHealth);
				}
				if (hero.mana < hero.maxMana) {
					hero.setMana(hero.maxMana);
				}

				// 184 accepts, 185 goes back to name entry, Look... shows the hero and asks again,
				// and 186 restarts at variant selection.
				String[] selOptions = { Strings.getText(184),
						Strings.getText(185), "Look...",
						Strings.getText(186), };

				boolean decided = false;
				// Only Look... repeats this loop. It moves selectY back to the top, so the name
				// and menu are drawn at the same place on each pass.
				while (decided == false) {
					TextRenderer
							.drawString(
									finalName,
									true, false,
									(byte) 0, g, w_sx + 5, selectY);
					selectY += TextRenderer.lineHeight(
							false, false) + 7;

					gameCanvas.repaint();
					String choice = Choice.select(
							(byte) 1, -1,
							selectY, gameCanvas, "",
							selOptions);

					if (choice
							.equals(Strings.getText(184))) {
						decided = true;
						exitFlag = true;
						// Stage returns to 0 for the next run, and exitFlag ends the outer loop.
						stage = 0;

						// The buffer is cleared once the hero is accepted. The next run refills it
						// with a default name anyway, because nameTyped starts false.
						nameBuffer.setLength(0);

						// The hero is stored in the roster slot numbered by mode.
						Roster.setHero(hero, mode);
					} else if (choice.equals("Look...")) {
						// The hero is stored in its slot before the view screen opens, which is
						// the same call made on acceptance.
						Roster.setHero(hero, mode);

						// viewedParty is switched to this mode only for the view screen and
						// restored afterwards. The window clip and frame are reapplied, and selectY
						// starts again at the top, so the name and the selection menu draw where
						// they stood.
						byte oldParty = Roster.viewedParty;
						Roster.viewedParty = mode;
						Gfx.showScreen(gameCanvas, -1, -1,
								null, (byte) 1);

						g.setClip(w_sx, w_sy,
								176,
								176);

						Strings.refreshScreen(0, false, null);
						drawFrame(g);
						selectY = w_sy + 3;

						gameCanvas.repaint();
						Roster.viewedParty = oldParty;

					} else if (choice
							.equals(Strings.getText(185))) {
						// Stage 1 runs on the next pass, so the name can be edited. The hero is
						// built again from the tables when stage 4 is reached again.
						stage = 1;
						decided = true;
					} else {
						// Any other choice, here 186, drops this hero's bonus and goes back to
						// variant selection.
						stage = 0;
						decided = true;
						bonusTotal = 0;
					}
				}

			}
		}

		// The outer loop only ends through acceptance, so hero is set here, and the copper from
		// this hero alone is added.
		Roster.money += bonusTotal;

		if (mode != 0) {
			// With levelMode 1 the new hero takes the area, layer and coordinates of the hero in
			// slot 0, is placed on the map there and centres the view. Otherwise it copies the
			// leader's facing and location.
			if (Strings.levelMode == 1) {
				hero
						.setLocation(Roster
								.getHero(0).location.area,
								Roster
										.getHero(0).location.layer,
								Roster
										.getHero(0).location.x,
								Roster
										.getHero(0).location.y);
				Resources.map.place(hero.location.x,
						hero.location.y, hero);
				Resources.centerView(hero.location.x,
						hero.location.y);
			} else {
				hero.facing = Roster
						.getLeader().facing;
				hero.location.copyFrom(Roster
						.getLeader().location);
			}

		} else {
			// The first hero, mode 0, saves the whole roster instead of being placed.
			Roster.save("PartyStorage",
					"EvilDevelopers", "GaA-ChimaeraStones");
		}

		// The clip is restored to the full canvas, since this method narrowed it to the window.
		gameCanvas.getBufferGraphics().setClip(0, 0,
				gameCanvas.getWidth(),
				gameCanvas.getHeight());

		backgroundImage = null;
		return true;
	}

	/**
	 * Adds six modifiers scaled by skill level 51: kind 28 at the full level, and kinds 24, 26,
	 * 25, 23 and 30 at the level halved and rounded down. Level 5, for example, gives 5 and then 2
	 * for the others. The text lists the description of each kind after text 29, joined by
	 * Strings.separator.
	 */
	private final static String[] describeAttributes(Hero hero) {
		int level = hero.skillLevel((byte) 51, true);

		hero.addModifier(Formatter
				.create((byte) 28, -1, level));

		hero
				.addModifier(Formatter.create(
						(byte) 24, -1,
						level >> 1));
		hero
				.addModifier(Formatter.create(
						(byte) 26, -1,
						level >> 1));
		hero.addModifier(Formatter
				.create((byte) 25, -1, level >> 1));
		hero.addModifier(Formatter
				.create((byte) 23, -1, level >> 1));
		hero
				.addModifier(Formatter.create(
						(byte) 30, -1,
						level >> 1));

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(29)).append(
				Strings.separator).append(
				Formatter.describe((byte) 28)).append(
				Strings.separator).append(
				Formatter.describe((byte) 24)).append(
				Strings.separator).append(
				Formatter.describe((byte) 26)).append(
				Strings.separator).append(
				Formatter.describe((byte) 25)).append(
				Strings.separator).append(
				Formatter.describe((byte) 23)).append(
				Strings.separator).append(
				Formatter.describe((byte) 30));

		StringBuffer label = new StringBuffer();
		label.append(
				Strings.getText(142))
				.append(" (").append(level).append(")");

		return new String[] { label.toString(),
				candidates.toString(), };

	}

	/**
	 * Picks random perks by skill level 55 and adds each one to the hero. Levels 3 and below give
	 * one type-1 perk, 4 to 6 give three, and 7 to 9 give two type-1 perks and one type-2 perk.
	 * Above 9 no perk is added, and the text is just text 46 and a separator. The same perk can
	 * appear more than once.
	 */
	private final static String[] describeSkills(
			Hero hero) {
		int level = hero.skillLevel((byte) 55, true);

		ObjectList list = new ObjectList();

		if (level <= 3) {
			addRandomPerks(1, 1, list);
		} else if (level <= 6) {
			addRandomPerks(3, 1, list);
		} else if (level <= 9) {
			addRandomPerks(2, 1, list);
			addRandomPerks(1, 2, list);
		}

		StringBuffer actualPerks = new StringBuffer();
		actualPerks.append(Strings.getText(46)).append(
				Strings.separator);
		for (int i = 0; i < list.size; i++) {
			hero.addPerk((Perk) list.get(i));
			// Names are joined by separators. The first name follows the separator already placed
			// after text 46.
			if (i != 0) {
				actualPerks.append(Strings.separator);
			}
			actualPerks.append(((Perk) list.get(i)).getName());
		}

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(146)).append(" ")
				.append('(').append(level).append(')');

		return new String[] { label.toString(),
				actualPerks.toString(), };

	}

	/**
	 * Changes nothing on the hero. The text embeds skill level 39 between texts 151 and 152, and
	 * the label is text 140 alone, with no level.
	 */
	private final static String[] describeBody(Hero hero) {
		int level = hero.skillLevel((byte) 39, true);

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(50)).append(
				Strings.separator).append(
				Strings.getText(151)).append(level)
				.append(Strings.getText(152));

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(140));

		return new String[] { label.toString(),
				candidates.toString(), };

	}

	/**
	 * Appends num perks of one type to the list, picking each at random. Type 1 takes entry 20
	 * when Strings.random(1, 2) is 1 and entry 21 otherwise. Type 2 takes entry 22 when
	 * Strings.random(1, 3) is 1 and entry 23 otherwise. Other types add nothing.
	 */
	private final static void addRandomPerks(int num,
			int perkType, ObjectList candidates) {
		for (int i = 0; i < num; i++) {
			switch (perkType) {
			case 1: {
				byte pval = Strings.random(1, 2);
				if (pval == 1) {
					candidates
							.add(PerkTable.all
									.get(20));
				} else {
					candidates
							.add(PerkTable.all
									.get(21));
				}
				break;
			}
			case 2: {
				byte pval = Strings.random(1, 3);
				if (pval == 1) {
					candidates
							.add(PerkTable.all
									.get(22));
				} else {
					candidates
							.add(PerkTable.all
									.get(23));
				}
			}
				break;
			}
		}
	}

	/**
	 * Raises manaCap above maxMana by 1 at skill level 57 of 3 or below, and by 2 otherwise, then
	 * refills mana to maxMana. With maxMana 30 at level 5 the cap becomes 32. The text shows the
	 * same amount as "+2" followed by text 92.
	 */
	private final static String[] describeLoot(
			Hero hero) {

		int level = hero.skillLevel((byte) 57, true);
		int amount = 2;
		if (level <= 3) {
			amount = 1;
		}

		hero.manaCap = (short) (hero.maxMana + amount);
		hero.setMana(hero.maxMana);

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(49)).append(
				Strings.separator).append("+").append(amount)
				.append(" ").append(
						Strings.getText(92));

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(148)).append(" ")
				.append('(').append(level).append(')');

		return new String[] { label.toString(),
				candidates.toString(), };

	}

	/**
	 * Chooses one of three packed values by skill level 56 (up to 3, up to 6, above), adds it as a
	 * kind-16 modifier, and shows two fields read from it by Formatter.bitField at offsets 0 and
	 * 7.
	 */
	private final static String[] describeHousing(
			Hero hero) {

		int level = hero.skillLevel((byte) 56, true);

		int packed = 3378;

		if (level <= 3) {
			packed = 3378;
		} else if (level <= 6) {
			packed = 3634;
		} else {
			packed = 4548;
		}

		hero
				.addModifier(Formatter.create(
						(byte) 16, -1,
						packed));

		StringBuffer candidates = new StringBuffer();
		candidates
				.append(Strings.getText(97))
				.append(Strings.separator)
				.append(Strings.getText(153))
				.append(" ")
				.append(
						Formatter.bitField((short) packed,
								0,
								4))
				.append(", ")
				.append(Strings.getText(154))
				.append(" ")
				.append(
						Formatter.bitField((short) packed,
								7,
								3));

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(147)).append(" ")
				.append('(').append(level).append(')');

		return new String[] { label.toString(),
				candidates.toString(), };

	}

	/**
	 * Derives three small counts from skill level 50 and packs them into one kind-32 modifier:
	 * gain at bit 0, loss at bit 3, hangovers at bit 6. Level 8, for example, gives gain 1, loss 0
	 * and hangovers 2, so values = 1 | (0 << 3) | (2 << 6) = 129. The text shows gain with a plus
	 * sign when positive and hangovers negated, as -2.
	 */
	private final static String[] describeStats(Hero hero) {
		int level = hero.skillLevel((byte) 50, true);

		int gain = 0;
		int loss = 0;
		int hangovers = 0;

		// Each threshold overwrites the one before, so the highest level reached decides. Level 0
		// leaves all three at 0.
		if (level >= 1) {
			hangovers = 1;
		}
		if (level >= 4) {
			gain = 1;
		}
		if (level >= 7) {
			hangovers = 2;
		}
		if (level >= 10) {
			loss = 1;
		}
		if (level >= 13) {
			hangovers = 3;
		}
		if (level >= 16) {
			gain = 2;
		}

		int values = gain;

		values |= loss << 3;
		values |= hangovers << 6;

		hero.addModifier(Formatter.create(
				(byte) 32, -1, values));

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(2))
				.append(Strings.separator).append(
						Strings.getText(113))
				.append(": ");
		if (gain > 0) {
			candidates.append('+');
		}
		candidates.append(gain).append(Strings.separator).append(
				Strings.getText(105)).append(": ")
				.append(loss).append(Strings.separator).append(
						Strings.getText(115))
				.append(": ").append(-hangovers);

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(141)).append(" ")
				.append('(').append(level).append(')');

		return new String[] { label.toString(),
				candidates.toString(), };

	}

	/**
	 * Static text only: it reads no skill and changes nothing. The label is text 143, with no
	 * level.
	 */
	private final static String[] describeTreasure() {

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(51)).append(
				Strings.separator).append(
				Strings.getText(149));

		return new String[] {
				Strings.getText(143),
				candidates.toString(), };

	}

	/**
	 * Bonus copper from skill level 53: twice the level plus Strings.random(1, level + 2), added
	 * to bonusTotal and shown in the text. Level 4 gives 8 plus random(1, 6).
	 */
	private final static String[] describeExtras(Hero hero) {

		int level = hero.skillLevel((byte) 53, true);

		int amount = level << 1;
		amount += Strings.random(1, level + 2);

		bonusTotal += amount;

		StringBuffer candidates = new StringBuffer();
		candidates.append(Strings.getText(96)).append(
				Strings.separator).append(
				Strings.getText(150)).append(amount)
				.append(" ").append(
						"Copper");

		StringBuffer label = new StringBuffer();
		label.append(Strings.getText(144)).append(" ")
				.append('(').append(level).append(')');

		return new String[] { label.toString(),
				candidates.toString(), };

	}

}
