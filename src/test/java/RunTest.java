/*
 * Drives Run.main end to end by swapping standard input for the given command lines and capturing
 * standard output, then checks the printed text and the files left on disk. Before each test the
 * Dragons and Config trees are wiped, an empty Config/Achievements is recreated and the static
 * current profile is cleared. Within one test, successive run calls share those files and that
 * profile, so a profile chosen in one run is still current in the next. Helper methods write
 * achievement and dragon files in the layouts the game reads.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Types commands into Run.main and reads back what it prints. Surefire runs this in
 * target/test-run, so Config/Achievements and Dragons here are the tests' own.
 */
public class RunTest {
	/**
	 * A dragon file with level 5 and exp 100, which meets a "level,exp" requirement of "5,100" but
	 * not one of "5,101".
	 */
	static final String SPIKE = "Name: Spike#\nElement: Fire!\nExp: 100$\nLevel: 5%\nhasLaserEyes: false^\nonBoss: 0&\nPrestige: 0@\nonBoss3: 0*\n";

	@BeforeEach
	void fresh() throws IOException {
		delete(new File("Dragons"));
		delete(new File("Config"));
		new File("Config/Achievements").mkdirs();
		// Without this reset a profile chosen in an earlier test would carry over, because
		// user.user is static.
		user.user = "";
	}

	/**
	 * Depth-first, so a directory is emptied before its own delete; listFiles gives null for plain
	 * files and missing paths, which then go straight to delete, whose result is ignored.
	 */
	static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	static void achievement(int number, String action, String count) throws IOException {
		// Several requirements share one file as comma lists, for example action "level,exp" with
		// count "5,100".
		Files.writeString(Path.of("Config/Achievements/" + number + ".txt"), "a: " + action + "!\nn: " + count + "@\nm: Message " + number + ".#\n");
	}

	static String run(String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// No trailing newline is added; Scanner still returns the last line, and the end of input
		// then ends main.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			Run.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void listsAchievementsOnTheDefaultProfileAndOnAProfile() throws IOException {
		achievement(1, "created", "1");
		achievement(2, "level,exp", "5,100");
		String printed = run("achievements", "createuser amy", "achievements");
		assertTrue(printed.contains("on profile :\n"));
		assertTrue(printed.contains("\n1. Requirements: have created as 1\n"));
		assertTrue(printed.contains("\n2. Requirements: have level as 5 and have exp as 100\n"));
		assertTrue(printed.contains("on profile amy:\n"));
		assertTrue(printed.contains("X 2. Requirements: have level as 5 and have exp as 100\n"));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
		// occurrences: each of the two listings prints 0/2.
		assertEquals(2, printed.split("\n0/2\n", -1).length - 1);
		achievement(3, "created", "1");
		// The listing picks up an achievement file added later, so the directory is read on each
		// call.
		assertTrue(run("achievements").contains("X 3. Requirements: have created as 1\n\n0/3\n"));
	}

	@Test
	void checksLevelAndTwoRequirementAchievementsOnAProfileOnly() throws IOException {
		achievement(1, "level", "5");
		achievement(2, "level,exp", "5,100");
		achievement(3, "level,exp", "5,101");
		// On the default profile checking is refused.
		assertTrue(run("checkachievements").contains("You cannot check for achievements"));
		run("createuser amy");
		Files.writeString(Path.of("Dragons/amy/Spike.txt"), SPIKE);
		String printed = run("setuser amy", "checkachievements", "achievements");
		assertTrue(printed.contains("Completed achievement 1: Message 1.\n"));
		assertTrue(printed.contains("Completed achievement 2: Message 2.\n"));
		assertFalse(printed.contains("Completed achievement 3"));
		assertTrue(printed.contains("V 2. Requirements: have level as 5 and have exp as 100 \nMessage: Message 2.\n"));
		assertTrue(printed.contains("\n2/3\n"));
	}

	@Test
	void checkCompletesEarlierAchievementsAfterTheLastThenOneAddedLaterThenNothing() throws IOException {
		for (int i = 1; i <= 13; i++) {
			achievement(i, "created", "1");
		}
		run("createuser amy");
		Files.writeString(Path.of("Dragons/amy/Spike.txt"), SPIKE);
		// Thirteen fields with only the last set to 1; the test expects achievements 1 to 12 to
		// complete and 13 to be skipped.
		Files.writeString(Path.of("Dragons/amy/data/data.txt"), "0|".repeat(12) + "1\n");
		String printed = run("setuser amy", "checkachievements");
		assertEquals(12, printed.split("Completed achievement", -1).length - 1);
		assertFalse(printed.contains("Completed achievement 13"));
		achievement(14, "created", "1");
		printed = run("checkachievements");
		assertEquals(1, printed.split("Completed achievement", -1).length - 1);
		assertTrue(printed.contains("Completed achievement 14: Message 14.\n"));
		// After achievement 14 completes, all fourteen fields hold 1.
		assertEquals("1|".repeat(13) + "1\n", Files.readString(Path.of("Dragons/amy/data/data.txt")));
		// A further check completes nothing and leaves the data file unchanged.
		assertFalse(run("setuser amy", "checkachievements").contains("Completed"));
		assertEquals("1|".repeat(13) + "1\n", Files.readString(Path.of("Dragons/amy/data/data.txt")));
	}

	@Test
	void createsSwitchesListsRenamesAndDeletesProfiles() throws IOException {
		achievement(1, "created", "1");
		// The failed "setuser bobb" leaves bob current, so the listing shows bob.
		String printed = run("createuser bob", "createuser amy", "users", "setuser bob", "setuser bobb", "achievements");
		assertTrue(printed.contains("All users:\n"));
		assertTrue(printed.contains("\nbob\n") && printed.contains("\namy\n"));
		assertTrue(printed.contains("This is a user profile that doesn't exist."));
		assertTrue(printed.contains("on profile bob:\n"));
		printed = run("renameuser bob rob", "achievements", "users");
		assertTrue(printed.contains("on profile rob:\n"));
		assertFalse(new File("Dragons/bob").exists());
		Files.writeString(Path.of("Dragons/rob/Spike.txt"), SPIKE);
		// Deleting rob is expected to move its dragon into Dragons itself and to return to the
		// default profile.
		printed = run("setuser amy", "deleteuser rob", "achievements");
		assertEquals(SPIKE, Files.readString(Path.of("Dragons/Spike.txt")));
		assertFalse(new File("Dragons/rob").exists());
		assertTrue(printed.contains("on profile :\n"));
	}

	@Test
	void movesADragonToAProfileAndBackToTheDefault() throws IOException {
		achievement(1, "created", "1");
		run("createuser amy");
		Files.writeString(Path.of("Dragons/Spike.txt"), SPIKE);
		// "setuser" with no name selects the default profile, since command passes an empty name.
		run("setuser", "move Spike amy");
		assertFalse(new File("Dragons/Spike.txt").exists());
		assertEquals(SPIKE, Files.readString(Path.of("Dragons/amy/Spike.txt")));
		// With no target profile, "move" sends the dragon to the default profile.
		run("setuser amy", "move Spike");
		assertFalse(new File("Dragons/amy/Spike.txt").exists());
		run("setuser", "move Spike");
		assertEquals(SPIKE, Files.readString(Path.of("Dragons/Spike.txt")));
	}

	@Test
	void rejectsNamesThatAreNoProfileAndCommandsMissingANameUntilExit() throws IOException {
		achievement(1, "created", "1");
		Files.createDirectories(Path.of("Dragons/amy"));
		Files.writeString(Path.of("Dragons/Spike.txt"), SPIKE);
		// The bare "deleteuser" prints the command list; "exit" stops main, so the final
		// "createuser bob" never runs.
		String printed = run("createuser ../x", "setuser ../x", "move Spike ../x", "deleteuser", "deleteuser bob", "deleteuser .", "exit", "createuser bob");
		assertTrue(printed.contains("can't be used"));
		assertTrue(printed.contains("This is a user profile that doesn't exist."));
		assertTrue(printed.contains("This user profile does not exist."));
		// One listing at start-up plus one for the bare "deleteuser".
		assertEquals(2, printed.split("Commands:", -1).length - 1);
		assertFalse(new File("x").exists());
		assertTrue(new File("Dragons/Spike.txt").exists() && new File("Dragons/amy").exists());
		assertFalse(new File("Dragons/bob").exists());
		assertEquals("", user.getUser());
	}
}
