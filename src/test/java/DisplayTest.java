import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives Display as ApplicationConverter does: one run(...) a frame, 800x800.
 */
public class DisplayTest {

	static final String WORLD = "displaytest", EMPTY = "nosuchworld";
	static final int ENTER = KeyEvent.VK_ENTER, BACKSPACE = KeyEvent.VK_BACK_SPACE, LEFT = KeyEvent.VK_LEFT, UP = KeyEvent.VK_UP, RIGHT = KeyEvent.VK_RIGHT, DOWN = KeyEvent.VK_DOWN, G = KeyEvent.VK_G;

	Display d;
	BufferedImage screen = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB);

	@BeforeEach
	void setUp() throws IOException {
		// ids in the data files are gsid + 1: species 1 and 3 live in generations 0-1, 3 and 6 in 2-3
		for (int gen = 0; gen < 4; gen++) {
			FileConverterTest.writeBackup(WORLD, gen, gen < 2
					? FileConverterTest.backup(300, FileConverterTest.species(0, 1, 10 + gen, 20 + gen), FileConverterTest.species(2, 0, 30 + gen))
					: FileConverterTest.backup(300, FileConverterTest.species(2, 2, 40 + gen, 60 + gen), FileConverterTest.species(5, 0, 50 + gen, 90 + gen)));
		}
		d = new Display();
		d.init();
		// An opening frame with the mouse off screen and no keys, before any test input.
		frame(-1, -1, false);
	}

	@AfterEach
	void cleanUp() throws IOException {
		FileConverterTest.deleteWorld(WORLD);
		FileConverterTest.deleteWorld(EMPTY);
	}

	void frame(int x, int y, boolean mouseDown, int... keys) {
		d.run(screen.createGraphics(), new int[]{800, 800}, new int[]{x, y}, mouseDown, keys);
	}

	void click(int x, int y) {
		// Press and release come in separate frames, as one run(...) sees only one mouse state.
		frame(x, y, true);
		frame(x, y, false);
	}

	// key codes of a word typed in one frame: letters and digits are their own upper case codes, '\b' is Backspace
	void type(String text, int... more) {
		int[] keys = new int[text.length() + more.length];
		// Upper case gives the key code for letters, digits stay unchanged, and '\b' is 8, which
		// equals VK_BACK_SPACE.
		for (int i = 0; i < text.length(); i++) keys[i] = Character.toUpperCase(text.charAt(i));
		for (int i = 0; i < more.length; i++) keys[text.length() + i] = more[i];
		frame(-1, -1, false, keys);
	}

	void chooseWorld(String world) {
		click(25, 150); // Preferences
		click(265, 165); // World
		type(world, ENTER);
		// The same button again closes Preferences.
		click(25, 150);
	}

	void newGraph() {
		chooseWorld(WORLD);
		click(25, 25); // New
		click(75, 25); // dfg
	}

	int pixels(BufferedImage image, int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		// Alpha is masked off, so rgb is given as 0xRRGGBB; the x and y bounds are half-open.
		for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
		return n;
	}

	@Test
	void applicationConverterStartsDisplayAndBuffersKeys() {
		ApplicationConverter app = new ApplicationConverter();
		assertNotNull(app.window.statsList);
		app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_G, 'g'));
		app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'A'));
		// Modifiers are added to the key code, 256 for Shift and 1024 for Ctrl, so Ctrl+Shift+A is
		// 65 + 1280.
		assertArrayEquals(new int[]{71, 65 + 256 + 1024}, app.keyBuffer);
	}

	@Test
	void preferencesChooseAWorld() {
		chooseWorld(EMPTY);
		assertEquals(EMPTY, d.world);
		assertTrue(d.statsList.get("max").stats.isEmpty());
		assertEquals(0, d.maxGeneration);

		click(25, 150);
		click(265, 165);
		// One Backspace per character of EMPTY clears the field, and the final BACKSPACE removes
		// the stray q.
		type(EMPTY.replaceAll(".", "\b") + WORLD + "q", BACKSPACE, ENTER);
		assertEquals(WORLD, d.world);
		assertEquals(3, d.maxGeneration);
		// Maximum fitness per generation: generation 0 tops out at 30, generation 2 at 90 + 2 =
		// 92.
		assertEquals(List.of(30.0, 31.0, 92.0, 93.0), d.statsList.get("max").stats);
		assertTrue(new File("data/" + WORLD + "/data3.drd").exists());
		click(265, 165);
		type("", ENTER); // the same world again
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), d.species);
		frame(-1, -1, false, LEFT); // a redraw with those species
	}

	@Test
	void newGraphDrawsPopulationStatistics() {
		chooseWorld(WORLD);
		// Nothing in the chart area is black before a graph is made.
		assertEquals(0, pixels(screen, 0x000000, 100, 60, 780, 700));
		click(25, 25);
		click(75, 25);
		assertEquals("dfg", d.fileType);
		frame(-1, -1, false);
		assertEquals(0xFFFFFF, screen.getRGB(300, 60) & 0xFFFFFF);
		assertTrue(pixels(screen, 0x000000, 100, 60, 780, 700) > 100); // MAX and AVG lines
	}

	@Test
	void newGraphScalesToEveryShownGeneration() throws IOException {
		// the first minimum equals the last maximum, and generation 1 reaches past both
		for (int gen = 0; gen < 3; gen++) {
			FileConverterTest.writeBackup(EMPTY, gen, FileConverterTest.backup(300, FileConverterTest.species(0, 0, gen == 1 ? new double[]{0, 5, 9} : new double[]{5, 5})));
		}
		chooseWorld(EMPTY);
		click(25, 25);
		click(75, 25);
		assertEquals(0, pixels(d.graph, 0x000000, 40, 2, 722, 16)); // no MAX line above the chart
		assertTrue(pixels(d.graph, 0x000000, 40, 16, 722, 677) > 100);
	}

	@Test
	void generationsMoveAndClamp() {
		newGraph();
		// 1000000 stands for MAX: one step back from it lands on the last generation, 3.
		assertEquals(1000000, d.generation);
		click(405, 775); // -1 from MAX
		assertEquals(3, d.generation);
		click(365, 775); // -10
		assertEquals(0, d.generation);
		click(405, 775);
		assertEquals(0, d.generation);
		click(735, 775); // +1
		assertEquals(1, d.generation);
		// 1 + 10 passes the last generation, 3, and goes to MAX rather than stopping at 3.
		click(775, 775); // +10 past the last
		assertEquals(1000000, d.generation);
		frame(-1, -1, false, LEFT, LEFT); // from MAX both land on the last
		assertEquals(3, d.generation);
		frame(-1, -1, false, LEFT);
		assertEquals(2, d.generation);
		// Up and Down step by 10, Left and Right by 1, so 2 - 10 clamps to 0.
		frame(-1, -1, false, DOWN);
		assertEquals(0, d.generation);
		frame(-1, -1, false, RIGHT + 256); // with Shift too
		assertEquals(1, d.generation);
		frame(-1, -1, false, UP);
		assertEquals(1000000, d.generation);
		frame(-1, -1, false, DOWN);
		frame(-1, -1, false, DOWN);
		assertEquals(0, d.generation);

		// dragging the slider box from generation 0 by half the line
		frame(460, 775, true);
		frame(566, 775, true);
		frame(566, 775, false);
		assertEquals(1, d.generation);

		// After a plain G the arrows move genStart instead of generation, until a second plain G
		// switches back.
		frame(-1, -1, false, G);
		frame(-1, -1, false, RIGHT);
		assertEquals(1, d.genStart);
		assertEquals(1, d.generation);
		frame(-1, -1, false, G + 256); // only a plain G switches
		assertTrue(d.minGen);
		frame(-1, -1, false, G);
		frame(-1, -1, false, UP);
		assertFalse(d.minGen);
		assertEquals(1000000, d.generation);
		assertEquals(1, d.genStart);
	}

	@Test
	void graphSettingsToggleLines() {
		newGraph();
		// Grey marks the MIN line, which is off by default.
		assertEquals(0, pixels(d.graph, 0x808080, 40, 10, 720, 680));
		click(775, 25);
		assertTrue(d.gSettingsOpen);
		click(100, 125); // population MIN
		assertTrue(d.min);
		click(100, 165); // species MIN
		assertTrue(d.smin);
		click(540, 165); // NTS
		assertTrue(d.colorModeNS);
		click(467, 125); // AVG: avg with deviation -> off -> avg -> avg with deviation
		assertFalse(d.avg || d.sdv);
		click(467, 125);
		assertTrue(d.avg && !d.sdv);
		click(467, 125);
		assertTrue(d.avg && d.sdv);
		click(467, 165); // species AVG
		assertTrue(d.savg && !d.ssdv);
		click(765, 77); // close
		assertFalse(d.gSettingsOpen);
		assertTrue(pixels(d.graph, 0x808080, 40, 10, 720, 680) > 50); // the MIN line
	}

	@Test
	void speciesShownAllGenerationAndIndividuals() {
		newGraph();
		// The highest id is gsid 5 + 1 = 6, so species runs from 0 to 6.
		assertEquals(7, d.gsidMax);
		click(775, 25);
		click(100, 225); // ALL
		click(765, 77);
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), d.species);
		frame(-1, -1, false);
		int coloured = 0;
		for (int x = 100; x < 780; x++) for (int y = 60; y < 700; y++) {
			int rgb = screen.getRGB(x, y);
			// Red differing from blue leaves out black, white and grey, so only coloured species
			// lines count.
			if (((rgb >> 16) & 255) != (rgb & 255)) coloured++;
		}
		assertTrue(coloured > 50); // species MAX lines

		click(775, 25);
		click(100, 225); // ALL off
		click(305, 205); // add a generation
		// Generation 3 holds ids 3 and 6, and adding individual 1 makes the union 1, 3, 6.
		type("3", ENTER);
		click(305, 245); // add an individual
		type("1", ENTER);
		assertEquals(List.of(3), d.generationSpecies);
		assertEquals(List.of(1), d.individualSpecies);
		click(765, 77);
		assertEquals(List.of(1, 3, 6), d.species);

		click(775, 25);
		// Only species 1, from the individual, remains.
		click(264, 205); // clear generations
		click(765, 77);
		assertEquals(List.of(1), d.species);
		click(775, 25);
		click(264, 245); // clear individuals
		click(765, 77);
		assertTrue(d.species.isEmpty());
		assertTrue(d.generationSpecies.isEmpty() && d.individualSpecies.isEmpty());
	}
}
