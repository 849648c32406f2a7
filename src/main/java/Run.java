import java.io.File;
import java.util.Scanner;

/**
 * Starts the game: reads one command a line from standard input and hands it to achievements or
 * user, until "exit" or the end of input.
 */
public class Run {
	static final String COMMANDS = "Commands: achievements, checkachievements, users, createuser NAME, setuser [NAME], renameuser OLD NEW, deleteuser NAME, move DRAGON [PROFILE], exit";
	
	public static void outln(String text) {
		System.out.println(text);
	}
	
	public static void main(String[] args) {
		// The Dragons directory is the default profile.
		new File("Dragons/").mkdirs();
		outln(COMMANDS);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split(" +");
			if (words[0].equals("exit")) {
				return;
			}
			command(words);
		}
	}
	
	/**
	 * Anything unknown, or a command missing a name it requires, prints the commands again.
	 */
	static void command(String[] words) {
		String command = words[0];
		if (command.equals("achievements")) {
			achievements.listAchievements();
		} else if (command.equals("checkachievements")) {
			achievements.checkAchievement();
		} else if (command.equals("users")) {
			user.listUsers();
		} else if (command.equals("createuser") && words.length > 1) {
			user.createUser(words[1]);
		} else if (command.equals("setuser")) {
			user.setUser(words.length > 1 ? words[1] : "");
		} else if (command.equals("renameuser") && words.length > 2) {
			user.renameUser(words[1], words[2]);
		} else if (command.equals("deleteuser") && words.length > 1) {
			user.deleteUser(words[1]);
		} else if (command.equals("move") && words.length > 1) {
			user.moveDragonTo(words.length > 2 ? words[2] : "", words[1]);
		} else {
			outln(COMMANDS);
		}
	}
}
