/*
 * Tracks achievements for each profile. setAch loads every definition from Config/Achievements
 * into four parallel static arrays, sorted by file number, and getData reads the current profile's
 * completion flags. listAchievements prints each definition's requirements with a V or X mark and
 * a done/total count. checkAchievement tests only the entries not yet done against the profile's
 * dragon files and writes the updated flags back through user.setData. Both commands call setAch
 * before getData, because getData pads its result to the number of loaded definitions. A flag at
 * position i is used together with the definition at index i of the arrays.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class achievements {
	/**
	 * Achievement numbers parsed from each definition file name; index i here lines up with index
	 * i of actions, nums and msgs.
	 */
	static int[] anum;
	/**
	 * Requirement kinds read after "a: " in a definition, comma-separated when several must all
	 * hold, e.g. "level,prestige".
	 */
	static String[] actions; 
	/**
	 * Required amounts read after "n: ", matched position by position to the kinds in actions,
	 * e.g. "5,2".
	 */
	static String[] nums; 
	/**
	 * Completion message read after "m: ", shown once the achievement is done.
	 */
	static String[] msgs;
	
	/**
	 * Reloads the definitions, then prints one line per achievement; with no profile selected no
	 * flags are read and the total is shown as 0.
	 */
	public static void listAchievements() {
		setAch();
		String users = user.getUser();
		Run.outln("Achievements (Completed has V not completed has X) on profile " + users + ":");
		int dones = 0;
		if (users.equals("")) {
			String all = "";
			for (int i = 0; i < anum.length; i++) {
				String number = anum[i] + "";
				String action = actions[i];
				String actnum = nums[i];
				String require = "";
				// For several kinds, both lists are split on commas and joined, e.g. kinds
				// "level,exp" with amounts "5,100" give "have level as 5 and have exp as 100".
				if (action.contains(",")) {
					String[] acts = new String[commas(action) + 1];
					// Each pass takes the text before the first comma and drops it along with the
					// comma; the last pass finds no comma and keeps the remainder.
					for (int r = 0; r < acts.length; r++) {
						if (action.contains(",")) {
							acts[r] = action.substring(0,action.indexOf(","));
							action = action.substring(action.indexOf(",") + 1);
						} else {
							acts[r] = action;
						}
					}
					// The amounts are split on their own, so they need as many commas as the
					// kinds: the join below reads actns[o] for every kind.
					String[] actns = new String[commas(actnum) + 1];
					for (int c = 0; c < actns.length; c++) {
						if (actnum.contains(",")) {
							actns[c] = actnum.substring(0,actnum.indexOf(","));
							actnum = actnum.substring(actnum.indexOf(",") + 1);
						} else {
							actns[c] = actnum;
						}
					}
					for (int o = 0; o < acts.length; o++) {
						if (acts.length - 1 != o) {
							require += "have " + acts[o] + " as " + actns[o] + " ";
						} else {
							require += "and have " + acts[o] + " as " + actns[o];
						}
					}
				} else {
					require = "have " + action + " as " + actnum;
				}
				all += number + ". Requirements: " + require + "\n";
			}
			Run.outln(all);
			Run.outln("0/" + anum.length);
		} else {
			// Flags are in file-number order like the arrays, so data[i] is the flag for anum[i].
			int[] data = getData();
			String all = "";
			for (int i = 0; i < anum.length; i++) {
				String number = anum[i] + "";
				String action = actions[i];
				String actnum = nums[i];
				String message = msgs[i];
				String require = "";
				if (action.contains(",")) {
					String[] acts = new String[commas(action) + 1];
					for (int r = 0; r < acts.length; r++) {
						if (action.contains(",")) {
							acts[r] = action.substring(0,action.indexOf(","));
							action = action.substring(action.indexOf(",") + 1);
						} else {
							acts[r] = action;
						}
					}
					String[] actns = new String[commas(actnum) + 1];
					for (int c = 0; c < actns.length; c++) {
						if (actnum.contains(",")) {
							actns[c] = actnum.substring(0,actnum.indexOf(","));
							actnum = actnum.substring(actnum.indexOf(",") + 1);
						} else {
							actns[c] = actnum;
						}
					}
					for (int o = 0; o < acts.length; o++) {
						if (acts.length - 1 != o) {
							require += "have " + acts[o] + " as " + actns[o] + " ";
						} else {
							require += "and have " + acts[o] + " as " + actns[o];
						}
					}
				} else {
					require = "have " + action + " as " + actnum;
				}
				// A flag of 1 adds the message and counts toward the done/total line.
				if (data[i] == 1) {
					dones = dones + 1;
					all += "V " + number + ". Requirements: " + require + " \nMessage: " + message + "\n";
				} else {
					all += "X " + number + ". Requirements: " + require + "\n";
				}
			}
			Run.outln(all);
			Run.outln(dones + "/" + anum.length);
		}
	}
	
	/**
	 * Counts comma characters one at a time; a list of n items has n - 1 commas, which is how the
	 * split arrays are sized.
	 */
	public static int commas(String text) {
		int commas = 0;
		for (int i = 0; i < text.length();i++) {
			if (text.substring(i,i+1).contains(",")) {
				commas++;
			}
		}
		return commas;
	}
	
	/**
	 * Counts period characters the same way commas counts commas.
	 */
	public static int periods(String text) {
		int periods = 0;
		for (int i = 0; i < text.length();i++) {
			if (text.substring(i,i+1).contains(".")) {
				periods++;
			}
		}
		return periods;
	}
	
	/**
	 * Reads the current profile's flag file, e.g. "0|1|0", into an int array of 0 and 1 values.
	 */
	public static int[] getData() {
		File dataInfo = new File("Dragons/" + user.getUser() + "/data/data.txt");
		String stats = "";
		String line = null;
		if (dataInfo.exists()) {
			try {		
				FileReader fileReader = new FileReader(dataInfo);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				// Lines are joined with no separator, so the flags are expected on the single line
				// that user.setData writes.
				while((line = bufferedReader.readLine()) != null) {	
					stats += line;
				}	
				bufferedReader.close();
			} catch(IOException e) {
				stats = "A fatal error has occured. Please try again later.";
			}
		}
		// Sizing assumes one-character flags with a bar between each, e.g. "0|1|0" has length 5,
		// and 5 / 2 + 1 = 3 entries.
		int[] data = new int[(stats.length() / 2) + 1];
		for (int i = 0; i < data.length; i++) {
			if (data.length - 1 != i) {
				// Every entry but the last is cut off at the next bar; the last one is whatever
				// text remains.
				data[i] = Integer.parseInt(stats.substring(0,stats.indexOf("|")));
				stats = stats.substring(stats.indexOf("|") + 1);
			} else {
				data[i] = Integer.parseInt(stats);
			}
		}
		// Achievements added after the file was written, with higher numbers, get a 0 flag; setAch
		// has run first.
		return Arrays.copyOf(data, Math.max(data.length, anum.length));
	}
	
	/**
	 * Rebuilds the four parallel arrays with one slot per entry in the folder; the number before
	 * the first period of each file name becomes its achievement number.
	 */
	public static void setAch() {
		final File folder = new File("Config/Achievements/");
		final File[] listOfFiles = folder.listFiles();
		// In number order, so each flag keeps its achievement when files with higher numbers are
		// added.
		Arrays.sort(listOfFiles, Comparator.comparingInt(f -> Integer.parseInt(f.getName().substring(0,f.getName().indexOf(".")))));
		anum = new int[listOfFiles.length];
		actions = new String[listOfFiles.length];
		nums = new String[listOfFiles.length];
		msgs = new String[listOfFiles.length];
		for (int i = 0; i < listOfFiles.length; i++) {
			// Directory entries are skipped and leave their slots at the defaults, 0 and null.
			if (!listOfFiles[i].isDirectory()) {
				File dataInfo = new File("Config/Achievements/" + listOfFiles[i].getName());
				String stats = "";
				String line = null;
				if (dataInfo.exists()) {
					try {		
						FileReader fileReader = new FileReader(dataInfo);
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						while((line = bufferedReader.readLine()) != null) {	
							// Lines are kept with newlines, but the fields are found by their
							// markers, not by line.
							stats += line + "\n";
						}	
						bufferedReader.close();
					} catch(IOException e) {
						stats = "A fatal error has occured. Please try again later.";
					}
				}
				String filen = listOfFiles[i].getName().substring(0,listOfFiles[i].getName().indexOf("."));
				anum[i] = Integer.parseInt(filen);
				// Each field runs from just after its three-character label to its end marker: "a:
				// " to "!", "n: " to "@", and "m: " to "#".
				actions[i] = stats.substring(stats.indexOf("a: ") + 3,stats.indexOf("!"));
				nums[i] = stats.substring(stats.indexOf("n: ") + 3,stats.indexOf("@"));
				msgs[i] = stats.substring(stats.indexOf("m: ") + 3,stats.indexOf("#"));
			}
		}
	}
	
	/**
	 * Re-tests each achievement whose flag is 0 for the current profile and sets the flag to 1
	 * when all its requirements hold. It then prints the completion messages and saves the whole
	 * flag array; flags already at 1 are not tested again.
	 */
	public static void checkAchievement() {
		setAch();
		String users = user.getUser();
		if (users.equals("")) {
			Run.outln("You cannot check for achievements because you are not on a user profile. Login to a user profile to check for achievements.");
		} else {
			String notDone = "";
			int[] data = getData();
			// Indexes of unfinished flags are first gathered as comma-separated text, e.g. flags
			// [0,1,0] give "0,2".
			for (int a = 0; a < data.length; a++) {
				if (data[a] == 0) {
					if (notDone.equals("")) {
						notDone = notDone + a;
					} else {
						notDone = notDone + "," + a;
					}
				}
			}
			String all = "";
			// One entry per comma plus one, e.g. "0,12" gives 2; "" gives none.
			int[] notDoneIndexes = new int[notDone.equals("") ? 0 : commas(notDone) + 1];
			// Same split as the requirement lists: each pass cuts before a comma, and the last
			// entry is the remainder.
			for (int g = 0; g < notDoneIndexes.length; g++) {
				if (notDoneIndexes.length - 1 != g) {
					notDoneIndexes[g] = Integer.parseInt(notDone.substring(0,notDone.indexOf(",")));
					notDone = notDone.substring(notDone.indexOf(",") + 1);
				} else {
					notDoneIndexes[g] = Integer.parseInt(notDone);
				}
			}
			for (int i = 0; i < notDoneIndexes.length; i++) {
				int index = notDoneIndexes[i];
				// index selects both the flag array and the config arrays, so the flag order must
				// match the order setAch read the files in.
				String number = anum[index] + "";
				String action = actions[index];
				String actnum = nums[index];
				String message = msgs[index];
				// With several kinds, every one must hold; met turns false at the first failure,
				// and the loop condition stops there.
				if (action.contains(",")) {
					String[] acts = new String[commas(action) + 1];
					for (int r = 0; r < acts.length; r++) {
						if (action.contains(",")) {
							acts[r] = action.substring(0,action.indexOf(","));
							action = action.substring(action.indexOf(",") + 1);
						} else {
							acts[r] = action;
						}
					}
					String[] actns = new String[commas(actnum) + 1];
					for (int c = 0; c < actns.length; c++) {
						if (actnum.contains(",")) {
							actns[c] = actnum.substring(0,actnum.indexOf(","));
							actnum = actnum.substring(actnum.indexOf(",") + 1);
						} else {
							actns[c] = actnum;
						}
					}
					boolean met = true;
					for (int h = 0; h < acts.length && met; h++) {
						// Each kind is an at-least test against a single dragon, except created
						// and createu, which only check that something exists and ignore the
						// amount.
						int required = Integer.parseInt(actns[h]);
						// level passes when any dragon file in the profile folder has a Level
						// value of at least the amount; the scan stops at the first such dragon.
						if (acts[h].equals("level")) {
							boolean stop = false;
							boolean has = false;
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] listOfFiles = folder.listFiles();
							for (int j = 0; j < listOfFiles.length && !stop; j++) {
								if (!listOfFiles[j].isDirectory()) {
									String dragon = listOfFiles[j].getName();
									// The dragon name is the file name before its first period,
									// e.g. "Rex.txt" gives "Rex".
									dragon = dragon.substring(0,dragon.indexOf("."));
									String stats = Dragon.dragonStats(dragon);
									// The +7 skips "Level: ", and the number ends at "%".
									int level = Integer.parseInt(stats.substring(stats.indexOf("Level: ") + 7,stats.indexOf("%")));
									if (level >= required) {
										stop = true;
										has = true;
									}
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("created")) {
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] files = folder.listFiles();
							boolean stop = false;
							boolean has = false;
							for (int j = 0; j < files.length && !stop; j++) {
								if (!files[j].isDirectory()) {
									has = true;
									stop = true;
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("createu")) {
							File folder = new File("Dragons/");
							File[] files = folder.listFiles();
							boolean stop = false;
							boolean has = false;
							for (int j = 0; j < files.length && !stop; j++) {
								if (files[j].isDirectory()) {
									has = true;
									stop = true;
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("prestige")) {
							boolean stop = false;
							boolean has = false;
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] listOfFiles = folder.listFiles();
							for (int j = 0; j < listOfFiles.length && !stop; j++) {
								if (!listOfFiles[j].isDirectory()) {
									String dragon = listOfFiles[j].getName();
									dragon = dragon.substring(0,dragon.indexOf("."));
									String stats = Dragon.dragonStats(dragon);
									int prestige = Integer.parseInt(stats.substring(stats.indexOf("Prestige: ") + 10,stats.indexOf("@")));
									if (prestige >= required) {
										stop = true;
										has = true;
									}
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("exp")) {
							boolean stop = false;
							boolean has = false;
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] listOfFiles = folder.listFiles();
							for (int j = 0; j < listOfFiles.length && !stop; j++) {
								if (!listOfFiles[j].isDirectory()) {
									String dragon = listOfFiles[j].getName();
									dragon = dragon.substring(0,dragon.indexOf("."));
									String stats = Dragon.dragonStats(dragon);
									int exp = Integer.parseInt(stats.substring(stats.indexOf("Exp: ") + 5,stats.indexOf("$")));
									if (exp >= required) {
										stop = true;
										has = true;
									}
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("boss")) {
							boolean stop = false;
							boolean has = false;
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] listOfFiles = folder.listFiles();
							for (int j = 0; j < listOfFiles.length && !stop; j++) {
								if (!listOfFiles[j].isDirectory()) {
									String dragon = listOfFiles[j].getName();
									dragon = dragon.substring(0,dragon.indexOf("."));
									String stats = Dragon.dragonStats(dragon);
									int onBoss = Integer.parseInt(stats.substring(stats.indexOf("onBoss: ") + 8,stats.indexOf("&")));
									if (onBoss >= required) {
										stop = true;
										has = true;
									}
								}
							}
							if (!has) {
								met = false;
							}
						} else if (acts[h].equals("boss3")) {
							boolean stop = false;
							boolean has = false;
							File folder = new File("Dragons/" + user.getUser() + "/");
							File[] listOfFiles = folder.listFiles();
							for (int j = 0; j < listOfFiles.length && !stop; j++) {
								if (!listOfFiles[j].isDirectory()) {
									String dragon = listOfFiles[j].getName();
									dragon = dragon.substring(0,dragon.indexOf("."));
									String stats = Dragon.dragonStats(dragon);
									int onBoss3 = Integer.parseInt(stats.substring(stats.indexOf("onBoss3: ") + 9,stats.indexOf("*")));
									if (onBoss3 >= required) {
										stop = true;
										has = true;
									}
								}
							}
							if (!has) {
								met = false;
							}
						}
					}
					// Only a fully met entry is flagged; partial progress is not stored.
					if (met) {
						data[index] = 1;
						all += "Completed achievement " + number + ": " + message + "\n";
					}
				} else {
					// A single kind uses the same tests as above but records the result directly.
					int required = Integer.parseInt(actnum);
					if (action.equals("level")) {
						boolean stop = false;
						boolean has = false;
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] listOfFiles = folder.listFiles();
						// This scan keeps going after a match, but has stays true once set, so the
						// outcome is the same as stopping early.
						for (int j = 0; j < listOfFiles.length; j++) {
							if (!listOfFiles[j].isDirectory()) {
								String dragon = listOfFiles[j].getName();
								dragon = dragon.substring(0,dragon.indexOf("."));
								String stats = Dragon.dragonStats(dragon);
								int level = Integer.parseInt(stats.substring(stats.indexOf("Level: ") + 7,stats.indexOf("%")));
								if (level >= required) {
									stop = true;
									has = true;
								}
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}	
					} else if (action.equals("created")) {
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] files = folder.listFiles();
						boolean stop = false;
						boolean has = false;
						for (int j = 0; j < files.length && !stop; j++) {
							if (!files[j].isDirectory()) {
								has = true;
								stop = true;
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}
					} else if (action.equals("createu")) {
						File folder = new File("Dragons/");
						File[] files = folder.listFiles();
						boolean stop = false;
						boolean has = false;
						for (int j = 0; j < files.length && !stop; j++) {
							if (files[j].isDirectory()) {
								has = true;
								stop = true;
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}
					} else if (action.equals("prestige")) {
						boolean stop = false;
						boolean has = false;
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] listOfFiles = folder.listFiles();
						for (int j = 0; j < listOfFiles.length && !stop; j++) {
							if (!listOfFiles[j].isDirectory()) {
								String dragon = listOfFiles[j].getName();
								dragon = dragon.substring(0,dragon.indexOf("."));
								String stats = Dragon.dragonStats(dragon);
								int prestige = Integer.parseInt(stats.substring(stats.indexOf("Prestige: ") + 10,stats.indexOf("@")));
								if (prestige >= required) {
									stop = true;
									has = true;
								}
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}	
					} else if (action.equals("exp")) {
						boolean stop = false;
						boolean has = false;
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] listOfFiles = folder.listFiles();
						for (int j = 0; j < listOfFiles.length && !stop; j++) {
							if (!listOfFiles[j].isDirectory()) {
								String dragon = listOfFiles[j].getName();
								dragon = dragon.substring(0,dragon.indexOf("."));
								String stats = Dragon.dragonStats(dragon);
								int exp = Integer.parseInt(stats.substring(stats.indexOf("Exp: ") + 5,stats.indexOf("$")));
								if (exp >= required) {
									stop = true;
									has = true;
								}
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}	
					} else if (action.equals("boss")) {
						boolean stop = false;
						boolean has = false;
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] listOfFiles = folder.listFiles();
						for (int j = 0; j < listOfFiles.length && !stop; j++) {
							if (!listOfFiles[j].isDirectory()) {
								String dragon = listOfFiles[j].getName();
								dragon = dragon.substring(0,dragon.indexOf("."));
								String stats = Dragon.dragonStats(dragon);
								int onBoss = Integer.parseInt(stats.substring(stats.indexOf("onBoss: ") + 8,stats.indexOf("&")));
								if (onBoss >= required) {
									stop = true;
									has = true;
								}
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}	
					} else if (action.equals("boss3")) {
						boolean stop = false;
						boolean has = false;
						File folder = new File("Dragons/" + user.getUser() + "/");
						File[] listOfFiles = folder.listFiles();
						for (int j = 0; j < listOfFiles.length && !stop; j++) {
							if (!listOfFiles[j].isDirectory()) {
								String dragon = listOfFiles[j].getName();
								dragon = dragon.substring(0,dragon.indexOf("."));
								String stats = Dragon.dragonStats(dragon);
								int onBoss3 = Integer.parseInt(stats.substring(stats.indexOf("onBoss3: ") + 9,stats.indexOf("*")));
								if (onBoss3 >= required) {
									stop = true;
									has = true;
								}
							}
						}
						if (has) {
							data[index] = 1;
							all += "Completed achievement " + number + ": " + message + "\n";
						}	
					}
				}
			}
			// All completion messages from this check are printed together.
			Run.outln(all);
			// The whole array is written back, including entries that were already 1, so the file
			// keeps one flag per slot in the same order.
			user.setData(data);
		}
	}
}
