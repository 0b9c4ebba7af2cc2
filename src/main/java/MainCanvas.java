/*
 * Runs the front end of the game on one full-screen canvas: the logo fade, the intro picture, the
 * main and pause menus, and the text screens. paint first loads images in four groups, one group
 * per paint, while it shows a loading message. It then draws whichever screen matches the shared
 * static AirRaidIII_N80.state. keyPressed and handleSelect change that state, move the cursor held
 * in selected, and hand the display to the game canvas, the name form or the hall-of-fame form
 * kept on the midlet. Fades, frame counts and the scrolling ship advance once per paint, so their
 * speed follows the repaint rate.
 */
import com.mobile2win.j2me.sound.SoundPlayer;
import com.motionstudio.Animation;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainCanvas extends FullCanvas {
	/**
	 * Static and created by the constructor from the sound and type arrays, and shared with the
	 * static playTrack and playSound, so building a second canvas replaces the player the first
	 * one used.
	 */
	protected static SoundPlayer soundPlayer;

	/**
	 * Parallel to type: entry 0 of each describes the one track, which is played as slot 0.
	 */
	protected static String[] sound = { "/Intro.amr" };

	protected static String[] type = { "audio/amr" };

	DirectGraphics dg;

	/**
	 * Loaded in load stage 0 and drawn full-screen by drawIntro while the state is 1.
	 */
	Image introImg = null;
	Image cursorImg = null;
	Image starImg = null;
	/**
	 * Static; showNotify reloads it each time the canvas is shown, and load stage 2 loads it too.
	 */
	static Image menu_bg = null;
	/**
	 * Drawn at scrollX inside the clip box 19..224 across and 238..306 down on most text screens,
	 * so it only shows inside that strip.
	 */
	static Image mShip = null;
	Image playAgain = null;
	Image play = null;
	/**
	 * Set per device by layoutText; moveBy case 1 compares topPos against moveMax.
	 */
	int moveMax, scrollBottom, topPos;
	int maxRow;
	/**
	 * diff is the step that up and down add to leftPos through moveBy(2, ...); row cycles 0..100
	 * in tick.
	 */
	int diff, leftPos, row;
	/**
	 * moveBy case 1 reads fileScores[lastVal - 3] for most values, but fileScores[2] when lastVal
	 * is 6.
	 */
	byte lastVal;
	byte count;
	/**
	 * checkCont and backVal together pick menu slot 0: (1, 0) shows the continue image and (0, 1)
	 * shows play-again; handleSelect resets the score only for (0, 1).
	 */
	byte checkCont;
	/**
	 * Cursor index, wrapping over 0..7 in the main menu (state 2) and over 0..2 in the pause menu
	 * (state 15).
	 */
	byte selected;
	byte backVal;
	byte fh;
	/**
	 * Up and down move nothing when this is 1; up skips moveBy when it is 2, and down skips it
	 * when it is 8.
	 */
	byte menuState;
	/**
	 * Static x position of the menu ship, moved by scrollShip on each paint of the text screens.
	 */
	static int scrollX = 320;
	boolean isFocused;
	boolean submitRequested; // if Yes = TRUE no = False
	boolean assetsLoaded; // Flag to identify initial loading of the data.
	/**
	 * Read only by moveBy case 1, where each entry is divided by maxRow.
	 */
	int[] fileScores = { 1, 1, 1, 1, 1, 1 };
	/**
	 * Slots 0..4 are the score table drawn in state 6, and slot 5 takes the current game score
	 * when the right soft key is pressed.
	 */
	int[] topScores = { 0, 0, 0, 0, 0, 0 };
	int width;
	int height;
	/**
	 * value and value1 are scroll counters: up lowers them to no less than 0, down raises them
	 * within limits, and FIRE resets both.
	 */
	int value = 0;
	int value1 = 0;
	// Loading step, one group of images per paint
	int loadstage;
	/**
	 * Wrapped by layoutText, where '#' marks a forced line break; afterwards every '#' is replaced
	 * by a space, so the string lengths and the stored wrap indices still match.
	 */
	String[] texts = {
			"Everything about the new template the new template is having a peerclass structure in which we have removed all the inner classes and implemented it as outer classes. The structure consists of a midlet with supporting classes namely gamecanvas(CANVAS) ,intro (CANVAS), fieldmover(TIMERTASK) ,entername (FORM), showScore(FORM) , SaveGAme(REcordstore storage) and ofcourse Menu .now we will learn how to use the structure. whenever u need a new line just type hash with a space and automatically u will get  a new line return after that see this we have got  a new line",
			"move up and down and right and left what do u think of key press ", "", "",
			"List of top 10 players and their score. Downloading data may take some time.This functionality is available  only with compatible handsets & operator networks.",
			"Copyright \u00a9 Acme Games Ltd. For any enquiries,send an email to games# @acmegames.example  Visit us at www.acmegames.example" };
	/**
	 * Only its length (8) and entry 0 are used here; the menu itself is drawn from the images in
	 * menu, which follow the same order.
	 */
	String[] menuContainer = { "Start2play", "Game2play", "How2play", "Sound", "Top Score", "Hall of Fame", "About",
			"Exit" };
	/**
	 * Only its length, 3, is used, to wrap selected in the pause menu.
	 */
	String[] menuPause = { "Continue2play", "New Game", "Main Menu" };
	/**
	 * Main menu images, in the order of menuContainer; slot 0 is swapped between start, continue
	 * and play-again, and slot 3 between sound on and off.
	 */
	Image[] menu = new Image[8];
	Image[] gmenu = new Image[3];
	static Image soundOnImg = null;
	static Image soundOffImg = null;
	static Image logoImg;
	static Image dEntImg;
	/**
	 * Parallel to topScores; parseScoreTable fills both, and state 6 draws the first five pairs.
	 */
	String[] topNames = { "A", "B", "C", "D", "E", "F" };
	String pendingText;
	Vector storyList;
	Vector tutorialList;
	Vector copyrightList;
	Vector displayList;
	AirRaidIII_N80 midlet;
	/**
	 * Built in load stage 0 from the logo image and animation file, then updated and drawn once
	 * per paint in state 0.
	 */
	public static AnimationSprite logoAnim;
	// Alpha-blended fill colour of the logo fade
	int fadeColor = 0xFF000000;
	boolean fading = true; // true while the logo fade is running
	int[] fadeX = { 0, 240, 320, 0 };
	int[] fadeY = { 0, 0, 240, 320 };
	String message;
	/**
	 * Drawn in state 3 one string per row, 15 px apart from y 54, so the 14 rows run down to y
	 * 249.
	 */
	String[] orders = { "You are part of D-Storm, ", "a naval squadron deployed ", "in the Gulf to cover your ",
			"forces engaged in desert ", "operations. The radars  ", "have detected a large  ", "formation of enemy ",
			"aircraft heading towards", "your position in an ", "attempt to make a sneak", "attack from the rear!  ",
			"They must not get ", "through or the desert ", "storm could turn on you!" };
	String[] controls = { "Press 4/LEFT to move left", "Press 6/RIGHT to move right", "Press 5/FIRE to shoot",
			"Press 8/DOWN to launch", "anti-torpedo missile" };
	String[] about = { "Air Raid III: D-Storm \u00a9", "2007 acmegames-digital ", "& mobile entertainment ",
			"all rights reserved.", "www.acmegames.example" };
	/**
	 * Path most recently loaded by playTrack, which skips the load when asked for the same path
	 * again.
	 */
	protected static String currentTrack = "";

	/**
	 * midlet is assigned first because layoutText reads midlet.deviceType, and the four vectors
	 * must exist before layoutText fills them; width and height are fixed at 240x320 rather than
	 * queried.
	 */
	public MainCanvas(AirRaidIII_N80 m) {

		midlet = m;
		height = 320;
		width = 240;
		storyList = new Vector();
		tutorialList = new Vector();
		copyrightList = new Vector();
		displayList = new Vector();
		soundPlayer = new SoundPlayer(sound, type);
		layoutText();
	}

	public final void hideNotify() {
		System.out.println("hide");
	}

	/**
	 * If loading fails, the error is printed and menu_bg keeps its previous image.
	 */
	public final void showNotify() {
		try {

			menu_bg = Image.createImage("/menu/menu_bg.png");
			System.out.println("show");
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		dg = DirectUtils.getDirectGraphics(g);

		// Each paint before loading ends runs one loadstage group and paints its loading text,
		// then still falls through to the state switch below. An exception skips loadstage++, so
		// the same group is tried again on the next paint. Stage 0 creates logoImg, dEntImg and
		// logoAnim, so state 0 has what it needs from the very first paint.
		if (!assetsLoaded) {
			try {

				if (loadstage == 0) {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
					g.setColor(0, 0, 0);
					g.drawString("LOADING", midlet.screenWidth / 2 - 50, midlet.screenHeight / 2,
							Graphics.BOTTOM | Graphics.LEFT);
					introImg = Image.createImage("/intro.png");
					Image.createImage("/menu/arrowu.png");
					Image.createImage("/menu/arrowd.png");
					logoImg = Image.createImage("/logo.png");
					dEntImg = Image.createImage("/digital-ent.png");
					Animation logoAnimation = new Animation("/logo.anu", logoImg, false);
					logoAnim = new AnimationSprite(logoAnimation);
					loadstage++;
				} else if (loadstage == 1) {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
					g.setColor(0, 0, 0);
					g.drawString("LOADING  .", midlet.screenWidth / 2 - 50, midlet.screenHeight / 2,
							Graphics.BOTTOM | Graphics.LEFT);
					cursorImg = Image.createImage("/menu/cursor_icon.png");
					starImg = Image.createImage("/menu/star.png");
					mShip = Image.createImage("/menu/menu_bgship.png");
					loadstage++;
				} else if (loadstage == 2) {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
					g.setColor(0, 0, 0);
					g.drawString("LOADING  .  .", midlet.screenWidth / 2 - 50,
							midlet.screenHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
					menu_bg = Image.createImage("/menu/menu_bg.png");
					play = Image.createImage("/menu/start2play.png");
					// Slot 0 starts as the start image; state 2 later replaces it with the
					// continue or play-again image.
					menu[0] = play;
					soundOnImg = Image.createImage("/menu/sound-on.png");
					soundOffImg = Image.createImage("/menu/sound-off.png");
					loadstage++;
				} else if (loadstage == 3) {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
					g.setColor(0, 0, 0);
					g.drawString("LOADING  .  .  .", midlet.screenWidth / 2 - 50,
							midlet.screenHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
					playAgain = Image.createImage("/menu/play-again.png");
					menu[1] = Image.createImage("/menu/game2play.png");
					menu[2] = Image.createImage("/menu/how2play.png");
					// Slot 3 starts as the sound-on picture; handleSelect swaps in soundOffImg or
					// soundOnImg when sound is toggled.
					menu[3] = Image.createImage("/menu/sound-on.png");
					menu[4] = Image.createImage("/menu/top-score.png");
					menu[5] = Image.createImage("/menu/hall-of-fame.png");
					menu[6] = Image.createImage("/menu/about.png");
					menu[7] = Image.createImage("/menu/exit.png");
					gmenu[0] = Image.createImage("/menu/continue.png");
					gmenu[1] = Image.createImage("/menu/new-game.png");
					gmenu[2] = Image.createImage("/menu/main-menu.png");
					// Set only after every stage 3 load succeeds, which ends the staged loading
					// for good.
					assetsLoaded = true;
				}

			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println("FFFFFFFFFFFFFFFF");
			}
		}

		// States with no case here, such as 12 or 20, draw nothing on this canvas once loading is
		// done.
		switch (AirRaidIII_N80.state) {
		case 0:
			count++;
			logoAnim.update();
			g.setColor(0x000000);
			g.fillRect(0, 0, 240, 320);

			// Limits the logo and the second image to a 172x70 box at (26, 138) before the full
			// clip is restored.
			g.setClip(26, 138, 172, 70);

			g.drawImage(logoImg, 14, 138, Graphics.TOP | Graphics.LEFT);
			g.drawImage(dEntImg, 30, 186, Graphics.TOP | Graphics.LEFT);

			g.setClip(0, 0, 240, 320);

			// fadeColor starts at 0xFF000000, opaque black in ARGB, and each frame subtracts
			// 0x05000000 from the alpha. While alpha is 0x80 or more the int stays negative, and the
			// first step below that makes fadeColor non-negative. At that point fadeColor is clamped
			// to 0 so the overlay becomes fully transparent and stays there.
			if (fading) {
				// Counting from alpha 0xFF in steps of 5, the 25th step leaves 0x82, which is
				// still negative, and the 26th leaves 0x7D, so the fade ends on the 26th frame.
				fadeColor -= 0x05000000;
				if (fadeColor >= 0) {
					if (count > 0) {
						fading = false;
						fadeColor = 0;
					}
				}
			}
			// The polygon built from fadeX and fadeY covers the whole 240x320 screen, so this paints
			// the fading overlay over the logo.
			dg.fillPolygon(fadeX, 0, fadeY, 0, 4, fadeColor);

			logoAnim.draw(g);

			// After 50 frames of this state it switches to the intro. fadeColor is set to opaque
			// white and fading to true, so a later fade starts from full alpha.
			if (count >= 50) {
				fadeColor = 0xFFFFFFFF;
				fading = true;
				AirRaidIII_N80.state = 1;
				count = 0;
				// Starts slot 0 of the sound player, which the constructor loaded with the intro
				// track.
				playSound(0);
			}

			break;

		case 1:
			count++;
			drawIntro(g);
			g.setColor(0, 0, 0);

			// Keeps count within 0..28 while the intro is shown; leaving the intro needs FIRE or
			// the left soft key, through handleSelect.
			if (count > 28) {
				count = 0;
			}

			break;
		case 2:
			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
			g.setColor(255, 255, 255);
			g.setFont(midlet.textFont);

			// The two flags must differ for slot 0 to change; when both are 0 or both are 1, the
			// label and image stay as they were.
			if (checkCont == 1 && backVal == 0) {
				menuContainer[0] = "Continue2play";
			}
			if (backVal == 1 && checkCont == 0) {
				menuContainer[0] = "Play Again";
			}
			if (checkCont == 1 && backVal == 0) {
				menu[0] = gmenu[0];
			}
			if (backVal == 1 && checkCont == 0) {
				menu[0] = playAgain;
			}

			// Draws the image list with the cursor on selected; on a 240-wide screen the x is 240
			// / 3 - 15 = 65.
			MenuRenderer
					.drawMenu(g, menu, (midlet.screenWidth / 3) - 15, 60, selected,
							cursorImg, starImg, mShip);
			break;

		case 3:
			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);

			// Moves the ship one pixel left per paint, and the clip box keeps it inside the bottom
			// strip.
			MainCanvas.scrollShip();
			g.setClip(19, 238, 205, 68);
			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);
			g.setFont(midlet.titleFont);
			g.setColor(154, 200, 225);
			g
					.drawString("YOUR ORDERS", width / 2, 30,
							Graphics.TOP | Graphics.HCENTER);
			g.setColor(181, 224, 253);

			g.setFont(midlet.textFont);
			for (int b = 0; b < orders.length; b++) {
				g.drawString("" + orders[b], width / 2, 54 + (b * 15),
						Graphics.TOP | Graphics.HCENTER);
			}

			break;

		case 4:
			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);

			g.setFont(midlet.titleFont);
			g.setColor(154, 200, 225);
			g.drawString("CONTROLS", width / 2, 60,
					Graphics.TOP | Graphics.HCENTER);

			g.setColor(181, 224, 253);

			g.setFont(midlet.textFont);
			for (int b = 0; b < controls.length; b++) {
				g.drawString("" + controls[b], width / 2, 84 + (b * 15) + 20,
						Graphics.TOP | Graphics.HCENTER);

			}
			MainCanvas.scrollShip();
			g.setClip(19, 238, 205, 68);

			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);
			break;

		case 6:
			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.setColor(0xF2F231);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
			MainCanvas.scrollShip();
			g.setClip(19, 238, 205, 68);
			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);

			g.setFont(midlet.titleFont);
			g.setColor(154, 200, 225);
			g
					.drawString("NAVAL ACES", width / 2, 50,
							Graphics.TOP | Graphics.HCENTER);

			g.setColor(181, 224, 253);
			g
					.drawString(
							"Name",
							70,
							80,
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("Score", 160,
					80,
					Graphics.TOP | Graphics.HCENTER);

			g.setColor(181, 224, 253);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			// Only the first five entries are drawn. topScores[5] holds the current game score, not
			// a table row.
			for (int b = 0; b < topScores.length - 1; b++) {
				g.drawString("" + topNames[b], 70, (b * 15) + 110,
						Graphics.TOP | Graphics.HCENTER);
				g.drawString("" + topScores[b], 160,
						(b * 15) + 110, Graphics.TOP
								| Graphics.HCENTER);
			}
			break;

		case 7:
			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);

			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
			MainCanvas.scrollShip();
			// This full-screen clip is replaced at once by the ship strip clip on the next line.
			g.setClip(0, 0, width, height);

			g.setClip(19, 238, 205, 68);
			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);
			g.setColor(154, 200, 225);
			g.setFont(midlet.titleFont);
			g.drawString("HALL OF GLORY", width / 2, 30,
					Graphics.TOP | Graphics.HCENTER);
			g.setFont(midlet.textFont);

			g.setColor(181, 224, 253);
			g.drawString("List of top 10 players", width / 2, 65,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("and their score.", width / 2, 80,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("(Note:- This functionality", width / 2, 80 + 15,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("works only with ", width / 2, 95 + 15,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("compatible handsets", width / 2, 110 + 15,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("& mobile operator.)", width / 2, 115 + 25,
					Graphics.TOP | Graphics.HCENTER);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setColor(181, 224, 253);
			// The labels sit over the soft keys: the right soft key (-7) is handled as back, and
			// FIRE or the left soft key opens the hall-of-fame form.
			g.drawString("Back", getWidth() - 25, getHeight() - 45,
					Graphics.RIGHT | Graphics.BOTTOM);
			g.drawString("Continue", 24, getHeight() - 45, Graphics.TOP
					| Graphics.LEFT);

			break;

		case 8:
			g.setColor(0);

			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
			g.setColor(255, 255, 255);
			g.setClip(0, 0, width, height);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setFont(midlet.titleFont);
			g.setColor(154, 200, 225);
			g
					.drawString("ABOUT", width / 2, 50,
							Graphics.TOP | Graphics.HCENTER);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));

			g.setColor(181, 224, 253);
			// Text is clipped to y 40..220 while the about lines are drawn at y 85 + 15 * b.
			g.setClip(0, 40, width, 180);

			g.setFont(midlet.textFont);
			for (int b = 0; b < about.length; b++) {
				g.drawString("" + about[b], 120, 110 + (b * 15) - 25,
						Graphics.TOP | Graphics.HCENTER);
			}
			MainCanvas.scrollShip();
			g.setClip(19, 238, 205, 68);
			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);

			break;

		// Only the title is drawn; nothing is cleared first, so whatever was on screen stays
		// underneath.
		case 10:
			g.setFont(midlet.titleFont);
			g.setColor(255, 255, 255);
			g.drawString("GAME OVER", midlet.screenWidth / 2, 5,
					Graphics.TOP | Graphics.HCENTER);

			break;

		case 13:

			g.setColor(0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, 0, 0, Graphics.TOP | Graphics.LEFT);

			// Painting this screen sets the flags to (checkCont 0, backVal 1), so the next state 2
			// paint shows play-again in slot 0, and picking it in handleSelect resets the game
			// score.
			backVal = 1;
			checkCont = 0;
			g.setColor(154, 200, 225);
			g.setFont(midlet.textFont);
			g.drawString("Wanna compete with ", midlet.screenWidth / 2, midlet.screenHeight / 2
					- 30, Graphics.TOP | Graphics.HCENTER);
			g.drawString("other gamers?? Submit ", midlet.screenWidth / 2, midlet.screenHeight / 2
					- 15, Graphics.TOP | Graphics.HCENTER);
			g.drawString("your score now...", midlet.screenWidth / 2, midlet.screenHeight / 2,
					Graphics.TOP | Graphics.HCENTER);

			g.drawString("Yes", 5, midlet.screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("No", midlet.screenWidth - 20, midlet.screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			MainCanvas.scrollShip();
			g.setClip(0, 0, width, height);
			g.setClip(19, 238, 205, 68);

			g.drawImage(mShip, scrollX, 270,
					Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 240, 320);
			break;

		case 15:
			g.setColor(0);

			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
			g.setColor(255, 255, 255);
			g.setFont(midlet.textFont);

			// Draws the three pause images with the same cursor, 100 px down.
			MenuRenderer.drawMenu(g, gmenu, (midlet.screenWidth / 3) - 15, 100, selected,
					cursorImg, starImg, mShip);
			break;

		case 16:
			g.setColor(0);

			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menu_bg, midlet.screenWidth, midlet.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);

			g.setColor(154, 200, 225);
			g.setFont(midlet.textFont);
			g
					.drawString("SOUND", width / 2, 30,
							Graphics.TOP | Graphics.HCENTER);
			g.drawString("Back", 24, getHeight() - 45, Graphics.TOP
					| Graphics.LEFT);

			break;
		}

	} // <<<<<<<<<<<<<<<<<<<<<<PAINT METHOD ENDS HERE>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	public final void tick() {

		// row runs 0..100 and then restarts, which is 101 distinct values.
		if (row < 100) {
			row++;
		} else {
			row = 0;
		}
		repaint();
	}

	// check the key events

	public final void keyPressed(int key) {

		// getGameAction maps both the number keys and the direction keys, so 2/8/5 act like
		// up/down/fire.
		switch (getGameAction(key)) {

		case Canvas.UP:

			if (AirRaidIII_N80.state == 3 || AirRaidIII_N80.state == 4 || AirRaidIII_N80.state == 7
					|| AirRaidIII_N80.state == 8 || AirRaidIII_N80.state == 10 || AirRaidIII_N80.state == 13) {
				// In the text screens, up lowers value and value1 to no less than 0 and shifts
				// leftPos by -diff through moveBy.
				if (menuState != 1) {
					if (value > 0)
						value--;
					if (value1 > 0)
						value1--;
					if (menuState != 2) {
						moveBy(2, -diff);
					}
				}
			}
			if (AirRaidIII_N80.state == 2) {
				selected--;
				if (selected < 0) {
					// Wrapping from the top item to the last: selected goes 0 -> -1 -> 7 in the
					// main menu.
					selected = (byte) (menuContainer.length - 1);
				}
			}

			else if (AirRaidIII_N80.state == 15) {
				selected--;
				if (selected < 0) {
					selected = (byte) (menuPause.length - 1);
				}
			}
			break;

		case Canvas.DOWN:
			if (AirRaidIII_N80.state == 3 || AirRaidIII_N80.state == 4 || AirRaidIII_N80.state == 7
					|| AirRaidIII_N80.state == 8 || AirRaidIII_N80.state == 10 || AirRaidIII_N80.state == 13) {
				if (menuState != 1) {

					// value rises only while it stays below the line count minus 5. For selected 1
					// (the orders screen) it can reach 14 - 5 = 9; for about and controls that
					// limit is 0, so it never rises.
					if (selected == 5 && value < (about.length - 5)) {
						value++;
					} else if (selected == 1 && value < orders.length - 5) {
						value++;
					} else if (selected == 2 && value < controls.length - 5) {
						value++;
					}
					System.out.println(value);
					// value1 is capped at 2.
					if (value1 < 2) {
						value1++;
					}
					if (menuState != 8) {
						moveBy(2, diff);
					}
				}
			}
			if (AirRaidIII_N80.state == 2) {
				selected++;
				// Wraps past the last item back to 0, for example 7 -> 8 -> 0 in the main menu.
				if (selected >= (byte) menuContainer.length) {
					selected = 0;
				}
			} else if (AirRaidIII_N80.state == 15) {
				selected++;
				if (selected >= (byte) menuPause.length) {
					selected = 0;
				}
			}
			break;

		case Canvas.FIRE:
			// FIRE always clears both scroll counters, whatever the state.
			value = 0;
			value1 = 0;
			// The game-over, hall-of-fame and submit screens have their own FIRE handling; every
			// other state goes through handleSelect.
			if (AirRaidIII_N80.state != 10 && AirRaidIII_N80.state != 7 && AirRaidIII_N80.state != 13) {
				System.out.println("@@@@@@@@@@@@@");
				handleSelect();
			} else {
				if (AirRaidIII_N80.state == 7) {
					System.out.println("1");
					// State 12 hands the display to the hall-of-fame form, with its pollTicks set
					// to 1.
					AirRaidIII_N80.state = 12;
					midlet.hallOfFameForm.pollTicks = 1;
					midlet.display.setCurrent(midlet.hallOfFameForm);
				} else if (AirRaidIII_N80.state == 13) {
					System.out.println("2");
					// Records the yes answer before the name form is shown.
					submitRequested = true;
					midlet.display.setCurrent(midlet.nameForm);
				}
				else if (AirRaidIII_N80.state == 10){
					System.out.println("3");
					// From game over, FIRE moves to the submit prompt; the screen changes on the
					// next paint.
					AirRaidIII_N80.state = 13;
				}
			}
			break;

		default:
			// -6 and -7 are the raw codes FullCanvas uses for the left and right soft keys; the
			// left soft key repeats the FIRE handling but leaves value and value1 as they were.
			if (key == -6) {
				System.out.println("4");
				if (AirRaidIII_N80.state != 10 && AirRaidIII_N80.state != 7 && AirRaidIII_N80.state != 13) {
					System.out.println("5");
					handleSelect();
				} else {
					if (AirRaidIII_N80.state == 7) {
						System.out.println("6");
						AirRaidIII_N80.state = 12;
						midlet.hallOfFameForm.pollTicks = 1;
						midlet.display.setCurrent(midlet.hallOfFameForm);
					} else if (AirRaidIII_N80.state == 13) {
						System.out.println("7");
						submitRequested = true;
						midlet.display.setCurrent(midlet.nameForm);
					}
					else if (AirRaidIII_N80.state == 10){
						System.out.println("8");
						AirRaidIII_N80.state = 13;
					}
				}
			} else if (key == -7) {
				System.out.println("ABCDEFGHIJ");
				// The right soft key acts only on the hall-of-fame and submit screens, and it
				// records a no answer.
				if (AirRaidIII_N80.state == 7 || AirRaidIII_N80.state == 13) {
					submitRequested = false;
					System.out.println("10");
					// The current score goes into the sixth slot. It counts as a new entry if it
					// ties or beats any of the first five, unless Hall of Fame is the selected menu
					// item.
					topScores[5] = midlet.gameCanvas.score;
					// Example: with table scores 100, 80, 60, 40, 20, a score of 20 ties the last
					// one and opens the name form, while a score of 19 returns to the main menu in
					// state 2.
					if (midlet.mainCanvas.selected != 5
							&& (midlet.gameCanvas.score >= topScores[0]
									|| midlet.gameCanvas.score >= topScores[1]
									|| midlet.gameCanvas.score >= topScores[2]
									|| midlet.gameCanvas.score >= topScores[3]
									|| midlet.gameCanvas.score >= topScores[4])) {
						midlet.display.setCurrent(midlet.nameForm);
						System.out.println("&&&&&&&&&&&&&&&&&&&&");
					} else {
						AirRaidIII_N80.state = 2;
						System.out.println("11");
						midlet.display.setCurrent(midlet.mainCanvas);
					}
				}
			}

			break;

		}

	}

	// handle the traversing through screens.

	public final void handleSelect() {

		// From the intro (state 1), select goes to the main menu.
		if (AirRaidIII_N80.state == 1) {
			AirRaidIII_N80.state = 2;
			System.out.println("################");
		} else if (AirRaidIII_N80.state == 2) {
			if (selected == 0) {
				System.out.println("########2########");
				// State 20 is set before the game canvas takes the display.
				AirRaidIII_N80.state = 20;

				// After a finished game (the flags set by the submit screen), the game restarts
				// with the score at 0.
				if (checkCont == 0 && backVal == 1) {
					midlet.gameCanvas.restart = true;
					midlet.gameCanvas.gameOver = false;
					midlet.gameCanvas.score = 0;
					System.out.println("#########3#######");
				}
				// When the game canvas is in its gameState 5, its level, boss, death and stage
				// flags are cleared and a restart is requested.
				if (midlet.gameCanvas.gameState == 5) {
					System.out.println("ddyuuudddduuuudddduuuudddduuuu");
					midlet.gameCanvas.levelDone = false;
					midlet.gameCanvas.gameOver = false;
					midlet.gameCanvas.level.boss.active = false;
					midlet.gameCanvas.playerDead = false;
					midlet.gameCanvas.restart = true;
					midlet.gameCanvas.stageCleared = false;
					midlet.gameCanvas.restart = true;
				}
				midlet.display.setCurrent(midlet.gameCanvas);
				System.out.println("Di2");
			} else if (selected == 7) {
				midlet.showAdAtEnd();
				System.out.println("########4########");

			} else if (selected == 1 || selected == 2) {

				// Items 1 and 2 map to states 3 (orders) and 4 (controls).
				AirRaidIII_N80.state = selected + 2;
				System.out.println("###############5#");
			}

			else if (selected == 3) {
				// Toggling sound also swaps the slot 3 image, so the menu shows the new setting;
				// turning it on plays slot 0 again.
				if (soundPlayer.enabled) {
					soundPlayer.enabled = false;
					soundPlayer.stop();
					menu[3] = soundOffImg;
				} else if (!soundPlayer.enabled) {
					soundPlayer.enabled = true;
					soundPlayer.play(0);
					menu[3] = soundOnImg;

				}

			}

			else {
				// The remaining items map by adding 2: 4 -> 6 (score table), 5 -> 7 (hall of fame)
				// and 6 -> 8 (about).
				AirRaidIII_N80.state = selected + 2;
				System.out.println("#############666666666###");
			}

		} else if (AirRaidIII_N80.state == 15) {// 15 is for pause pop_up
			// Pause item 0 resumes the game as it was, and item 1 clears the score and requests a
			// restart.
			if (selected == 0) {
				AirRaidIII_N80.state = 20;
				System.out.println("Di1");
				midlet.display.setCurrent(midlet.gameCanvas);
			} else if (selected == 1) {
				System.out.println("######999999999999999##########");
				midlet.gameCanvas.score = 0;
				AirRaidIII_N80.state = 20;
				midlet.display.setCurrent(midlet.gameCanvas);
				midlet.gameCanvas.restart = true;
				midlet.gameCanvas.gameOver = false;

			} else if (selected == 2) {
				AirRaidIII_N80.state = 2;
				System.out.println("#####8888888888888###########");
				midlet.display.setCurrent(midlet.mainCanvas);
			} else if (selected == 3) {

				System.out.println("########77777777777########");

				midlet.showAdAtEnd();
			}
		} else if (AirRaidIII_N80.state == 3 || AirRaidIII_N80.state == 4 || AirRaidIII_N80.state == 6
				|| AirRaidIII_N80.state == 8 || AirRaidIII_N80.state == 16) {
			// Select on any plain text screen returns to the main menu.
			AirRaidIII_N80.state = 2;
			midlet.display.setCurrent(midlet.mainCanvas);
			System.out.println("#####555555555555555%%%%%%%%%%%%%%%#######");
		}

	}

	/**
	 * id 1 moves topPos with a snap check and id 2 adds off to leftPos; any other id does nothing.
	 * Case 1 divides by maxRow, so it needs layoutText to have set a non-zero maxRow.
	 */
	public final void moveBy(int id, int off) {
		switch (id) {
		case 1:
			if (!isFocused) {
				topPos += off;
				if (lastVal != 6) {
					// When the bottom of the block, worked out as topPos plus rows times fh plus
					// 10, lands exactly on moveMax + fh + 5, topPos is snapped to screenHeight -
					// 30.
					if (topPos + fileScores[lastVal - 3] / maxRow * fh
							+ 10 == (moveMax + fh + 5)) {
						topPos = midlet.screenHeight - 30;
					}
				} else {
					if (topPos + fileScores[2] / maxRow * fh
							+ 10 == (moveMax + fh + 5)) {
						topPos = midlet.screenHeight - 30;
					}

				}
			}
			break;
		case 2:
			leftPos += off;
			break;
		}

	}

	/**
	 * Appends one cumulative end index per line to lines, measured in the text as it was given.
	 * Each pass looks at the first maxChars + 1 characters of what is left. It searches back from
	 * index maxChars for '#', and if none is found, it searches back for a space. If neither is
	 * found, it breaks at maxChars.
	 */
	public final void wrapText(String s, Vector lines, int maxChars) {
		String testLine;
		String remainingString = s;
		boolean flag = false;
		boolean iflagOne = true;
		int startSearch = 0;
		// Number of wrap indices added by this call so far
		int lineIndex = 0;
		// The Vector lines should contain the indices of the line wraps
		int prevEnd = 0;
		while (!flag) {
			// prevEnd is the index of the previous newline dealt with
			if (remainingString.length() > maxChars) {
				startSearch = maxChars;
				testLine = remainingString.substring(0, startSearch + 1);
				if (lineIndex != 0) {
					prevEnd = ((Integer) lines.elementAt(lineIndex - 1))
							.intValue();
				}
				// Search for last line overflow marker, # in the testLine
				while ((testLine.charAt(startSearch) != '#') && (iflagOne)) {
					startSearch--;
					if (startSearch <= 0) {
						startSearch = maxChars;
						iflagOne = false;
					}
				}
				while ((testLine.charAt(startSearch) != ' ') && (!iflagOne)) {
					startSearch--;
					if (startSearch <= 0) {
						startSearch = maxChars;
						break;
					}
				}
				// The break character is dropped, and the next pass starts right after it.
				remainingString = remainingString.substring(startSearch + 1,
						remainingString.length());
				if (lineIndex == 0) {
					if (iflagOne) {
						// Example with maxChars 20 and "move up and down and right...": there is
						// no '#', and index 20 is a space, so startSearch is 20 and the first
						// entry is 21. After a '#', the entry is one higher, at startSearch + 2.
						lines.addElement(new Integer(startSearch + 2));
					} else {
						lines.addElement(new Integer(startSearch + 1));
					}
					System.out.println(lineIndex + " " + startSearch + " "
							+ ((Integer) lines.elementAt(lineIndex))
									.intValue());
				} else {
					if (iflagOne) {
						lines.addElement(new Integer(prevEnd + startSearch + 2));
					} else {
						lines.addElement(new Integer(prevEnd + startSearch + 1));
					}
					System.out.println(lineIndex + " " + prevEnd + " "
							+ startSearch + " "
							+ ((Integer) lines.elementAt(lineIndex))
									.intValue());
				}
			} else {
				// Callers must pass text longer than maxChars, because this branch reads the entry
				// before lineIndex.
				prevEnd = ((Integer) lines.elementAt(lineIndex - 1))
						.intValue();
				lines.addElement(new Integer(prevEnd
						+ remainingString.length() - 1));
				flag = true;
				lines.trimToSize();
			}
			// Trimming and then adding one space means the next pass starts with no leading spaces
			// and always has a trailing space to break on.
			remainingString = remainingString.trim();
			remainingString += " ";
			lineIndex++;
			iflagOne = true;
		}
	}

	final void drawIntro(Graphics g) {
		g.drawImage(introImg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// initiate the text

	public final void layoutText() {
		leftPos = 0;
		menuState = 0;
		// maxRow becomes the wrap width in characters. The last branch gives diff = (183 - 20) /
		// 14 = 11 and maxRow = (176 - 5 - 5) / 8 = 20. deviceType 1 gives 4 and 5, deviceType 2
		// gives 5 and 11, and deviceType 3 gives 2 and 8.
		if (midlet.deviceType == 1) {
			scrollBottom = 80;
			topPos = 50;
			fh = 14;
			diff = (113 - topPos) / fh;
			maxRow = (128 - scrollBottom - 5) / 8;
			System.out.println("Check Parameters::Wrong");
		} else if (midlet.deviceType == 2) {
			scrollBottom = 80;
			topPos = 50;
			fh = 14;
			diff = (125 - topPos) / fh;
			maxRow = (176 - scrollBottom - 5) / 8;
			System.out.println("Check Parameters::Wrong");
		} else if (midlet.deviceType == 3) {
			scrollBottom = 20;
			topPos = 20;
			fh = 14;
			diff = (50 - topPos) / fh;
			maxRow = (96 - scrollBottom - 5) / 8;
			System.out.println("Check Parameters::Wrong");
		} else {
			scrollBottom = 5;
			topPos = 20;
			fh = 14;
			diff = (183 - topPos) / fh;
			maxRow = (176 - scrollBottom - 5) / 8;
			System.out.println("Check Parameters::Wrong");
		}
		// Only texts 0, 1, 4 and 5 are wrapped; entries 2 and 3 are empty and get no index list.
		wrapText(texts[0], storyList, maxRow);
		wrapText(texts[1], tutorialList, maxRow);
		wrapText(texts[4], displayList, maxRow);
		wrapText(texts[5], copyrightList, maxRow);
		// This runs after wrapping, so the '#' breaks shape the indices but are never drawn.
		for (int b = 0; b < texts.length; b++) {
			texts[b] = texts[b].replace('#', ' ');
		}
	}

	/**
	 * Fills topNames and topScores from the saved string. Any missing marker or non-numeric score
	 * throws, which is caught and printed, so the fields parsed before the failure keep their new
	 * values and the rest keep their old ones.
	 */
	final void parseScoreTable(String table) {
		try {
			// The expected layout is
			// name@score/name*score~name^score(name)score!name#score%name&score. The first
			// occurrence of each marker is used, so names must not contain any marker character.
			topNames[0] = table.substring(0, table.indexOf('@'));
			topScores[0] = Integer.parseInt(table.substring(table
					.indexOf('@') + 1, table.indexOf('/')));
			topNames[1] = table.substring(table.indexOf('/') + 1, table
					.indexOf('*'));
			topScores[1] = Integer.parseInt(table.substring(table
					.indexOf('*') + 1, table.indexOf('~')));
			topNames[2] = table.substring(table.indexOf('~') + 1, table
					.indexOf('^'));
			topScores[2] = Integer.parseInt(table.substring(table
					.indexOf('^') + 1, table.indexOf('(')));
			topNames[3] = table.substring(table.indexOf('(') + 1, table
					.indexOf(')'));
			topScores[3] = Integer.parseInt(table.substring(table
					.indexOf(')') + 1, table.indexOf('!')));
			topNames[4] = table.substring(table.indexOf('!') + 1, table
					.indexOf('#'));
			topScores[4] = Integer.parseInt(table.substring(table
					.indexOf('#') + 1, table.indexOf('%')));
			topNames[5] = table.substring(table.indexOf('%') + 1, table
					.indexOf('&'));
			topScores[5] = Integer.parseInt(table.substring(table
					.indexOf('&') + 1, table.length()));

		} catch (Exception exception) {
			System.out
					.println("Here is an exception in reading Game settings"
							+ exception);

		}

	}

	/**
	 * The ship steps left one pixel per call down to -71 and then jumps back to 320, so one full
	 * pass takes 391 calls.
	 */
	final static void scrollShip() {
		if (scrollX >= -70) {
			scrollX--;
		}
		if (scrollX == -71) {
			scrollX = 320;
		}
	}

	/**
	 * Only loads the track into slot 0 when the path is new; playing it needs a separate playSound
	 * call.
	 */
	protected final static void playTrack(String path, String type) {
		if (!currentTrack.equals(path)) {
			soundPlayer.load(0, path, type);
			currentTrack = path;
		}
	}

	/**
	 * id is not used: slot 0 is always played.
	 */
	protected final static void playSound(int id) {

		soundPlayer.play(0);
	}

}
