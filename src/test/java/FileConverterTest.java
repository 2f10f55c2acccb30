/*
 * Tests FileConverter by writing generated backup lines to backups/<world>/genN.lua, converting
 * them and reading the resulting data/<world>/dataN.drd lines. The static helpers that build and
 * write backups and delete worlds are also called from DisplayTest, so their layout must stay in
 * step with what FileConverter parses. Each test removes its world afterwards.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FileConverterTest {

	static final String WORLD = "convertertest";

	// one backup line in the layout that FileConverter reads (see README)
	static String backup(int population, String... species) {
		String line = "pool={[\"species\"]={";
		// Species are keyed from 1, so backup(8, s) yields
		// pool={["species"]={[1]=s,},["population"]=8,}.
		for (int i = 0; i < species.length; i++) line += "[" + (i + 1) + "]=" + species[i] + ",";
		return line + "},[\"population\"]=" + population + ",}";
	}

	static String species(int gsid, int networkSwitches, double... fitness) {
		String s = "{[\"gsid\"]=" + gsid + ",[\"genomes\"]={";
		for (int j = 0; j < fitness.length; j++) {
			s += "[" + (j + 1) + "]={[\"fitstate\"]={[\"fitness\"]=" + fitness[j] + ",},";
			// Only the first genome gets a networkswitch table; n switches give entries 10, 20,
			// and so on up to n*10.
			if (j == 0) {
				s += "[\"networkswitch\"]={";
				for (int n = 1; n <= networkSwitches; n++) s += "[" + n + "]=" + (n * 10) + ",";
				s += "},";
			}
			s += "},";
		}
		return s + "},}";
	}

	static void writeBackup(String world, int gen, String line) throws IOException {
		Files.createDirectories(Path.of("backups", world));
		Files.writeString(Path.of("backups", world, "gen" + gen + ".lua"), line + "\n");
	}

	static void deleteTree(String path) throws IOException {
		if (!new File(path).exists()) return;
		try (Stream<Path> files = Files.walk(Path.of(path))) {
			// Reverse order visits children before their directory, so each directory is already
			// empty when its own delete runs.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static void deleteWorld(String world) throws IOException {
		deleteTree("backups/" + world);
		deleteTree("data/" + world);
		new File("backups").delete(); // only when empty
	}

	@AfterEach
	void cleanUp() throws IOException {
		deleteWorld(WORLD);
	}

	@Test
	void convertFileWritesPoolAndSpeciesStatistics() throws IOException {
		writeBackup(WORLD, 0, backup(8, species(3, 2, 10, 30, 20, 40), species(7, 0, 50)));
		Files.createDirectories(Path.of("data", WORLD));
		new FileConverter().convertFile("backups/" + WORLD + "/gen0.lua", "data/" + WORLD + "/data0.drd");

		List<String> lines = Files.readAllLines(Path.of("data", WORLD, "data0.drd"));
		// The pool line's fitnesses appear sorted, and the deviation divides by the count: 10 to
		// 50 have mean 30 and squared deviations summing to 1000, and 1000/5 gives 200. Species 3
		// likewise gives 500/4, which is 125.
		assertEquals(List.of(
				"5 8 2 10.0 20.0 30.0 40.0 50.0 30.0 " + Math.sqrt(200) + " 45.0 5.0",
				"4 4 3 10.0 20.0 30.0 40.0 40.0 25.0 " + Math.sqrt(125) + " 10.0 30.0 20.0 40.0",
				"8 1 1 50.0 50.0 50.0 50.0 50.0 50.0 0.0 50.0"), lines);
	}

	@Test
	void convertBackupToFileFollowsTheBackups() throws IOException {
		// Each generation has one species with fitnesses gen and gen+1, so each data file should
		// begin "2 300 1 gen.0".
		for (int gen = 0; gen < 3; gen++) writeBackup(WORLD, gen, backup(300, species(0, 0, gen, gen + 1)));
		Files.createDirectories(Path.of("data", WORLD));
		Path data = Path.of("data", WORLD);
		// data2 must be overwritten, and data3 has no backup behind it, so it must be removed.
		Files.writeString(data.resolve("data2.drd"), "stale");
		Files.writeString(data.resolve("data3.drd"), "backup gone");

		new FileConverter().convertBackupToFile(WORLD);

		for (int gen = 0; gen < 3; gen++) {
			assertTrue(Files.readString(data.resolve("data" + gen + ".drd")).startsWith("2 300 1 " + (double) gen + " "));
		}
		assertFalse(Files.exists(data.resolve("data3.drd")));

		// an existing data file is kept, unless the generation before it is converted anew
		Files.writeString(data.resolve("data0.drd"), "kept");
		Files.delete(data.resolve("data1.drd"));
		Files.writeString(data.resolve("data2.drd"), "stale");
		new FileConverter().convertBackupToFile(WORLD);
		// data0 still exists and nothing before it changed, so it is not converted again.
		assertEquals("kept", Files.readString(data.resolve("data0.drd")));
		assertTrue(Files.readString(data.resolve("data2.drd")).startsWith("2 300 1 2.0"));
	}
}
