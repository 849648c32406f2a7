import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A dragon is the file Dragons/<current profile>/<name>.txt, one stat a line: "Name: ...#",
 * "Element: ...!", "Exp: N$", "Level: N%", "hasLaserEyes: ...^", "onBoss: N&", "Prestige: N@" and
 * "onBoss3: N*".
 */
public class Dragon {
	private static File dragonFile(String dragon) {
		return new File("Dragons/" + user.getUser() + "/" + dragon + ".txt");
	}
	
	public static boolean isReal(String dragon) {
		return dragonFile(dragon).exists();
	}
	
	/**
	 * The dragon's file with its lines joined by newlines.
	 */
	public static String dragonStats(String dragon) {
		String stats = "";
		String line = null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(dragonFile(dragon)));
			while((line = bufferedReader.readLine()) != null) {
				stats += line + "\n";
			}
			bufferedReader.close();
		} catch(IOException e) {
			stats = "A fatal error has occured. Please try again later.";
		}
		return stats;
	}
}
