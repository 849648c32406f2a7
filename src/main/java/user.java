/*
 * Manages profiles, each a folder under Dragons that holds dragon .txt files and a data/data.txt
 * file of achievement flags; the empty name stands for the Dragons folder itself. The static field
 * user holds the selected profile, and achievements reads it through getUser to build paths. Each
 * command that takes a profile name checks it with isProfilePath first. setData writes the
 * bar-separated flag line that achievements.getData reads.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;

public class user {
	/**
	 * Name of the selected profile; "" selects the Dragons folder itself, which paths such as
	 * "Dragons/" + user + "/" then point to.
	 */
	public static String user = "";
	
	/**
	 * Compares canonical paths, so a name whose ".." climbs out of Dragons is refused, while ""
	 * resolves to Dragons itself and passes. An IOException while resolving also counts as a
	 * refusal.
	 */
	private static boolean isProfilePath(String users) {
		try {
			String base = new File("Dragons").getCanonicalPath();
			String path = new File("Dragons/" + users).getCanonicalPath();
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Rewrites a dragon from the current profile into the target profile field by field, then
	 * removes the old file.
	 */
	public static void moveDragonTo(String users, String dragon) {
		File folder;
		String tfolder = "";
		if (!isProfilePath(users)) {
			Run.outln("This user profile does not exist. Please use one that exists.");
			return;
		}
		if (users.equals("")) {
			folder = new File("Dragons/");
			tfolder = "Dragons/";
		} else {
			folder = new File("Dragons/" + users + "/");
			tfolder = "Dragons/" + users + "/";
		}
		if (folder.exists()) {
			if (Dragon.isReal(dragon)) {
				String stats = Dragon.dragonStats(dragon);
				File newDragon = new File(tfolder + dragon + ".txt");
				// On an IOException the rest of this block, including removal of the old file and
				// the confirmation, is skipped with no message.
				try {
					newDragon.createNewFile();
					PrintWriter pw = new PrintWriter(newDragon);
					// Each field is cut from its label through its end marker, marker included,
					// e.g. "Name: " through "#", so the new file holds one labelled field per
					// line.
					String name = stats.substring(stats.indexOf("Name: "),stats.indexOf("#") + 1);
					String element = stats.substring(stats.indexOf("Element: "),stats.indexOf("!") + 1);
					String exp = stats.substring(stats.indexOf("Exp: "),stats.indexOf("$") + 1);
					String level = stats.substring(stats.indexOf("Level: "),stats.indexOf("%") + 1);
					String haslasereyes = stats.substring(stats.indexOf("hasLaserEyes: "),stats.indexOf("^") + 1);
					String onboss = stats.substring(stats.indexOf("onBoss: "),stats.indexOf("&") + 1);
					String prestige = stats.substring(stats.indexOf("Prestige: "),stats.indexOf("@") + 1);
					String onboss3 = stats.substring(stats.indexOf("onBoss3: "),stats.indexOf("*") + 1);
					pw.println(name);
					pw.println(element);
					pw.println(exp);
					pw.println(level);
					pw.println(haslasereyes);
					pw.println(onboss);
					pw.println(prestige);
					pw.println(onboss3);
					pw.close();
					// The copy is removed from the current profile's folder, and only after the
					// new file has been written and closed; a move to the folder it is in keeps it.
					File dFile = new File("Dragons/" + user + "/" + dragon + ".txt");
					if (!dFile.getCanonicalPath().equals(newDragon.getCanonicalPath())) {
						dFile.delete();
					}
					Run.outln("We have moved the dragon to the " + users + " profile.");
				} catch (IOException e) {
				}
			} else {
				Run.outln("This dragon does not exist. Make sure you are in the correct user directory!");
			}
		} else {
			Run.outln("This user profile does not exist. Please use one that exists.");
		}
	}
	
	/**
	 * Joins the flags with bars, e.g. [0,1,0] gives "0|1|0", and overwrites the current profile's
	 * flag file with that single line.
	 */
	public static void setData(int[] data) {
		File ud = new File("Dragons/" + user + "/data/data.txt");
		String finals = "";
		for (int i = 0; i < data.length;i++) {
			if (data.length - 1 != i) {
				finals += data[i] + "|";
			} else {
				finals += data[i];
			}
		}
		try {
			PrintWriter pw = new PrintWriter(ud);
			pw.println(finals);
			pw.close();
		} catch (IOException e) {
			
		}
	}
	
	public static void createUser(String users) {
		File u = new File("Dragons/" + users);
		File us = new File("Dragons/" + users + "/data/");
		File ud = new File("Dragons/" + users + "/data/data.txt");
		// The folder must not exist yet, and the name must resolve inside Dragons.
		if (!u.exists() && isProfilePath(users)) {
			u.mkdirs();
			us.mkdirs();
			final File folder = new File("Config/Achievements/");
			final File[] listOfFiles = folder.listFiles();
			// Writes one 0 flag per entry in the definition folder, e.g. 3 entries give "0|0|0";
			// with none, the file holds an empty line.
			int achievements = listOfFiles.length;
			try {
				ud.createNewFile();
				PrintWriter pw = new PrintWriter(ud);
				String dt = "";
				while (achievements > 0) {
					if (achievements == 1) {
						achievements--;
						dt = dt + "0";
					} else {
						achievements--;
						dt = dt + "0|";
					}
				}
				pw.println(dt);
				pw.close();
			} catch (IOException e) {
				
			}
			Run.outln("We have made the user profile and set it to your current user!");
			// The new profile becomes current only after its flag file has been written.
			user = users;
		} else {
			Run.outln("This user profile already exists or can't be used. Choose a different name");
		}
	}
	
	/**
	 * Dragon files go through moveDragonTo into the default directory. Subfolders lose their files
	 * first, because File.delete only removes empty directories; the profile folder is removed
	 * last for the same reason. The deleted profile is current while its dragons move, and the
	 * default profile afterwards. The default profile itself holds the others and is not deleted.
	 */
	public static void deleteUser(String users) {
		// Refuses names outside Dragons, names that are not a folder, and names that normalize to
		// Dragons itself.
		if (!isProfilePath(users) || !new File("Dragons/" + users).isDirectory() || Path.of("Dragons", users).normalize().equals(Path.of("Dragons"))) {
			Run.outln("This user profile does not exist. Please use one that exists.");
			return;
		}
		File folder = new File("Dragons/" + users + "/");
		File[] listOfFiles = folder.listFiles();
		// moveDragonTo removes each old file from the current profile's folder, which is why this
		// profile is made current first.
		user = users;
		for (int i = 0; i < listOfFiles.length; i++) {
			if (!listOfFiles[i].isDirectory()) {
				String dragon = listOfFiles[i].getName();
				dragon = dragon.substring(0,dragon.indexOf("."));
				moveDragonTo("",dragon);
			}
			if (listOfFiles[i].isDirectory()) {
				String data = listOfFiles[i].getName();
				File folder2 = new File("Dragons/" + users + "/" + data + "/");
				File[] listOfFiles2 = folder2.listFiles();
				for (int c = 0; c < listOfFiles2.length; c++) {
					if (!listOfFiles2[c].isDirectory()) {
						listOfFiles2[c].delete();
					}
				}
				folder2.delete();
			}
		}
		folder.delete();
		user = "";
		Run.outln("Deleted the user! All of the dragons were moved to default dragon directory. All the data was deleted for the achievements.");
	}
	
	public static void renameUser(String users, String newuser) {
		File old = new File("Dragons/" + users + "/");
		File n = new File("Dragons/" + newuser + "/");
		// The old name is only checked as a path here; a missing folder makes renameTo fail, and
		// that is reported as a missing profile.
		if (!isProfilePath(users)) {
			Run.outln("This user profile does not exist. Please use one that exists.");
		} else if (n.exists() || !isProfilePath(newuser)) {
			Run.outln("This user profile with this name already exists. Please choose a different name.");
		} else if (!old.renameTo(n)) {
			Run.outln("This user profile does not exist. Please use one that exists.");
		} else {
			// Renaming the selected profile keeps it selected under its new name.
			if (user.equals(users)) {
				user = newuser;
			}
			Run.outln("Renamed!");
		}
	}
	
	public static void setUser(String users) {
		if (!isProfilePath(users)) {
			Run.outln("This is a user profile that doesn't exist. Please choose one that exists.");
			return;
		}
		File u = new File("Dragons/" + users);
		// The existence check comes after the path check, so "" is accepted whenever Dragons
		// exists.
		if (u.exists()) {
			user = users;
			if (users.equals("")) {
				Run.outln("Set your user to default (Dragons directory)!");
			} else {
				Run.outln("Set your user to: " + user +"!");
			}
		} else {
			Run.outln("This is a user profile that doesn't exist. Please choose one that exists.");
		}
	}
	
	public static void listUsers() {
		File folder = new File("Dragons/");
		File[] listOfFiles = folder.listFiles();
		Run.outln("All users:");
		// Only folders are listed; dragon files lying directly in Dragons are skipped.
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isDirectory()) {
				Run.outln(listOfFiles[i].getName());
			}
		}
	}
	
	public static String getUser() {
		return user;
	}
}
