/*
 * Runs the crate plugin end to end through the stub Server and checks what the player was shown
 * and the YAML files left in EvvofenCrates. Most tests call play, which builds a fresh Server on
 * the temp folder, feeds it player lines, captures everything printed and disables the plugin at
 * the end. Files written by one play call stay in the folder, so later calls in the same test
 * build on them. file rereads a YAML file from disk each time, so values written by a later play
 * are seen. The first tests cover the commands; the later ones cover the rules they depend on: use
 * counting, drawing, removal and code generation.
 */
package evvofen.crateplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CratePluginTest {
	/**
	 * JUnit gives each test its own empty folder, so crates.yml and tables.yml start empty every
	 * time.
	 */
	@TempDir
	File dir;

	//starts the plugin as the server loads it, plays the player's lines and returns what the player was shown
	String play(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// The stub player's messages, screens, sounds, notes and fireworks all print to
		// System.out, so redirecting it collects everything the player was shown.
		System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
		try {
			// Each call builds a new Server, and with it a new Player with an empty inventory. The
			// finally block puts the real System.out back even when the run throws.
			new Server(dir).run(Stream.of(lines));
		} finally {
			System.setOut(out);
		}
		return shown.toString(StandardCharsets.UTF_8);
	}

	FileConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(dir, "EvvofenCrates/" + name));
	}

	List<String> codes() {
		// The top-level keys of crates.yml are the crate codes, kept in file order, which is why
		// rareCrate takes the last key as the crate it just added.
		return new ArrayList<>(file("crates.yml").getKeys(false));
	}

	//table rare holds three diamonds; returns the code of a new crate for it
	String rareCrate(String uses) throws Exception {
		// With uses "" the line ends in a space, which trim removes in Server.act, so the crate
		// gets no uses argument; such crates are expected to store -10.
		play("/crateloot add rare", "put 0 DIAMOND 3", "close", "/crate -add rare " + uses);
		return codes().get(codes().size() - 1);
	}

	static int count(String text, String part) {
		// The limit -1 keeps trailing empty pieces, so the piece count minus one equals the number
		// of matches. For example, "a,b," split on "," gives three pieces, so the count is 2. part
		// is a regular expression.
		return text.split(part, -1).length - 1;
	}

	// the jobs

	@Test
	void startMakesItsFilesAndGivesBothCommandsExecutors() throws Exception {
		String shown = play("/crate -help", "/crateloot");
		assertTrue(shown.contains("|___  (_)"));
		assertTrue(new File(dir, "EvvofenCrates/crates.yml").exists());
		assertTrue(shown.contains(file("config.yml").getString("crate-errors.help")));
		assertTrue(shown.contains("§cUsage: /crateloot <add | list | modify | remove>"));
	}

	@Test
	void lootAddSavesANamedTableThenAFreshUnnamedOneUnderItsHexIndex() throws Exception {
		String shown = play("/crateloot add rare", "put 0 DIAMOND 3", "close", "/crateloot add", "put 5 APPLE", "close");
		assertTrue(shown.contains("screen: Set Up Loot tables!"));
		FileConfiguration tables = file("tables.yml");
		assertEquals(List.of("rare", "1"), tables.getList("names"));
		assertEquals(3, tables.getItemStack("tables.rare.0").getAmount());
		// Slot 5 was never filled in rare, so no key is expected for it.
		assertFalse(tables.contains("tables.rare.5"));
		assertEquals(Material.APPLE, tables.getItemStack("tables.1.5").getType());
		play("/crateloot remove rare", "/crateloot add", "put 0 EMERALD", "close");
		tables = file("tables.yml");
		assertEquals(List.of("1", "2"), tables.getList("names"));
		assertEquals(Material.APPLE, tables.getItemStack("tables.1.5").getType());
	}

	@Test
	void twoOpsEditingAtOnceEachSaveTheirOwnTable() throws Exception {
		// Two players have screens open at once. The server's player acts through lines, while
		// other calls the command directly and fills its screen directly. Each close must save
		// only its own table.
		Server server = new Server(dir);
		Player other = new Player();
		server.run(Stream.of("/crateloot add rare"));
		((JavaPlugin) server.getPlugin("EvvofenCrates")).getCommand("crateloot").execute(other, "crateloot", new String[] { "add", "common" });
		server.run(Stream.of("put 0 DIAMOND", "close"));
		other.getOpenInventory().setItem(0, new ItemStack(Material.APPLE, 1));
		other.closeInventory();
		FileConfiguration tables = file("tables.yml");
		assertEquals(List.of("rare", "common"), tables.getList("names"));
		assertEquals(Material.DIAMOND, tables.getItemStack("tables.rare.0").getType());
		assertEquals(Material.APPLE, tables.getItemStack("tables.common.0").getType());
	}

	@Test
	void lootModifyOpensTheTableAndSavesTheChange() throws Exception {
		// The parentheses check that a table name with punctuation works both as a YAML key and as
		// a command argument.
		String shown = play("/crateloot add rare(1)", "put 0 DIAMOND 3", "close", "/crateloot modify rare(1)", "show", "put 0 EMERALD", "close");
		assertTrue(shown.contains("Modifying Crate: §r§frare(1): 0=DIAMOND x3"));
		assertEquals(Material.EMERALD, file("tables.yml").getItemStack("tables.rare(1).0").getType());
		assertEquals(List.of("rare(1)"), file("tables.yml").getList("names"));
	}

	@Test
	void lootListNamesTheTables() throws Exception {
		// Both tables are closed with nothing put in them, and they are still expected to be
		// listed.
		assertTrue(play("/crateloot add rare", "close", "/crateloot add common", "close", "/crateloot list").endsWith("rare\ncommon\n"));
	}

	@Test
	void lootRemoveDeletesTheTableOrReportsAnUnknownName() throws Exception {
		String shown = play("/crateloot remove rare", "/crateloot add rare", "put 0 DIAMOND", "close", "/crateloot remove rare", "/crateloot remove rare");
		// The first remove comes before the table exists and the last one comes after it is
		// deleted, so the not-found message appears twice.
		assertTrue(shown.contains("You've deleted table 'rare'\n§ccannot find a table named 'rare'"));
		assertEquals(2, count(shown, "§ccannot find a table named 'rare'"));
		assertFalse(file("tables.yml").contains("tables.rare"));
		assertEquals(List.of(), file("tables.yml").getList("names"));
	}

	@Test
	void crateAddSavesACodeForTheTableWithItsUses() throws Exception {
		String shown = play("/crate -add rare 3", "/crate -add rare");
		FileConfiguration crates = file("crates.yml");
		List<Integer> uses = new ArrayList<>();
		for (String code : codes()) {
			// Stored codes are lower case, up to 8 characters, but they are shown to the player in
			// upper case.
			assertTrue(code.matches("[0-9a-z]{1,8}"));
			assertTrue(shown.contains("Code is\n" + code.toUpperCase()));
			assertEquals("rare", crates.getString(code + ".table"));
			uses.add(crates.getInt(code + ".maxUses"));
		}
		assertEquals(List.of(3, -10), uses);
	}

	@Test
	void crateListShowsEachCrate() throws Exception {
		String shown = play("/crate -add rare 3", "/crate -list");
		assertTrue(shown.contains("CODE | TABLE | MAXUSES\n" + codes().get(0) + " | table: rare | MaxUses: 3"));
	}

	@Test
	void crateRemoveDeletesOneCrateOrAsksForACode() throws Exception {
		play("/crate -add rare 3", "/crate -add rare 2");
		String code = codes().get(0);
		// Removal is expected to accept the code in upper case; with no code, it asks for one.
		assertTrue(play("/crate -remove " + code.toUpperCase(), "/crate -remove").contains("removed the crate\nplease specify a crate"));
		assertEquals(1, codes().size());
		assertFalse(codes().contains(code));
	}

	@Test
	void crateErrorsAreTheMessagesOfConfig() throws Exception {
		// "a-b" holds a character outside the code alphabet, and "zz9" is well formed but names no
		// crate. The loop only checks that each of the four messages appears somewhere.
		String shown = play("/crate -help", "/crate", "/crate a-b", "/crate zz9");
		FileConfiguration config = file("config.yml");
		for (String error : List.of("help", "no-code", "bad-code", "used-up"))
			assertTrue(shown.contains(config.getString("crate-errors." + error)), error);
	}

	@Test
	void openingACrateSpendsAUsePlaysTheAnimationAndGivesTheItemOnClose() throws Exception {
		String code = rareCrate("2");
		// "wait 60" advances the stub clock 60 ticks and runs every task due by then. The
		// animation is expected to play 16 notes, a firework and the blast sound, and closing the
		// screen gives one diamond from the stack of three.
		String shown = play("/crate " + code, "wait 60", "close", "show");
		assertEquals(16, count(shown, "note: "));
		assertTrue(shown.contains("firework: "));
		assertTrue(shown.contains("sound: ENTITY_FIREWORK_ROCKET_LARGE_BLAST"));
		assertTrue(shown.endsWith("given: DIAMOND x1\nno screen\ninventory: 0=DIAMOND x1\n"));
		// Opening spends one of the two uses.
		assertEquals(1, file("crates.yml").getInt(code + ".maxUses"));
	}

	@Test
	void expandMapIntoConfigWritesASectionForEachNestedMap() {
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "none.yml"));
		// Nested maps are expected to become dotted paths: win → firework → power is read back as
		// win.firework.power.
		CrateTable.expandMapIntoConfig(config, Map.of("win", Map.of("delay", 4, "firework", Map.of("power", 1)), "top", "x"));
		assertEquals(4, config.getInt("win.delay"));
		assertEquals(1, config.getInt("win.firework.power"));
		assertEquals("x", config.getString("top"));
	}

	// the rules the jobs rest on

	@Test
	void checkCrateAnswersAndOnlyAnOpeningSpendsAUse() throws Exception {
		String once = rareCrate("1"), unlimited = rareCrate(""), none = rareCrate("0");
		CrateCommand command = new CrateCommand();
		assertEquals(1, command.CheckCrate(once));
		assertEquals(0, command.CheckCrate(unlimited));
		assertEquals(-1, command.CheckCrate(none));
		assertEquals(-1, command.CheckCrate("nosuch"));
		assertEquals(1, file("crates.yml").getInt(once + ".maxUses"));
		// The unlimited crate stays at -10 after an opening. The once crate drops to 0, so its
		// second opening shows used-up.
		String shown = play("/crate " + unlimited, "close", "/crate " + once, "close", "/crate " + once);
		assertEquals(-10, file("crates.yml").getInt(unlimited + ".maxUses"));
		assertEquals(0, file("crates.yml").getInt(once + ".maxUses"));
		assertTrue(shown.endsWith(file("config.yml").getString("crate-errors.used-up") + "\n"));
	}

	@Test
	void theDrawYieldsOneItemOfTheCratesOwnTable() throws Exception {
		play("/crateloot add common", "put 0 APPLE 64", "close", "/crateloot add rare", "put 0 DIAMOND 2", "put 7 EMERALD 5", "close", "/crate -add rare");
		Set<Material> drawn = EnumSet.noneOf(Material.class);
		// Every draw must have amount 1, even though the stacks hold 2 and 5. Across 200 draws
		// both rare materials must appear, and APPLE from the other table never.
		for (int i = 0; i < 200; i++) {
			ItemStack item = new CrateCommand().rollTable(codes().get(0));
			assertEquals(1, item.getAmount());
			drawn.add(item.getType());
		}
		assertEquals(EnumSet.of(Material.DIAMOND, Material.EMERALD), drawn);
	}

	@Test
	void aCrateWhoseTableIsGoneOrEmptyTellsThePlayerAndKeepsItsUses() throws Exception {
		play("/crate -add gone 2");
		// Table gone was never made, and table empty is saved with no items. Both openings must
		// show no-loot and keep the crate's two uses.
		String shown = play("/crate " + codes().get(0), "/crateloot add empty", "close", "/crate -add empty 2");
		String empty = codes().get(1);
		shown += play("/crate " + empty);
		assertEquals(2, count(shown, file("config.yml").getString("crate-errors.no-loot")));
		assertEquals(2, file("crates.yml").getInt(empty + ".maxUses"));
	}

	@Test
	void removeAutoTakesOnlyTheCratesWithNoUsesLeft() throws Exception {
		// The crates are stored with 0, 1 and -10 uses; -auto is expected to remove only the one
		// with 0.
		play("/crate -add rare 0", "/crate -add rare 1", "/crate -add rare", "/crate -remove -auto");
		List<Integer> uses = new ArrayList<>();
		for (String code : codes())
			uses.add(file("crates.yml").getInt(code + ".maxUses"));
		assertEquals(List.of(1, -10), uses);
	}

	@Test
	void codesHoldNoSwearListEntryWhileSwearsAreNotAllowed() throws Exception {
		// Running no lines still enables and disables the plugin, and it leaves Bukkit.server
		// pointing at this server, so getPlugin works afterwards.
		play();
		// With every vowel listed, 30 new codes must contain none.
		Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates").getConfig().set("code-gen.swear-list", List.of("a", "e", "i", "o", "u"));
		for (int i = 0; i < 30; i++)
			assertFalse(new Crate(1, "rare").getCode().matches(".*[aeiou].*"));
	}

	@Test
	void lootCommandRefusesAnExistingNameAndPlayersWhoAreNotOp() throws Exception {
		// Only one "screen:" line is expected, so the refused second add opens nothing. After deop
		// the list command must fail: Command.execute prints the usage when onCommand returns
		// false.
		String shown = play("/crateloot add rare", "close", "/crateloot add rare", "show", "deop", "/crateloot list");
		assertTrue(shown.contains("§cThis table already exists. Please use /crateloot modify\n"));
		assertEquals(1, count(shown, "screen: "));
		assertTrue(shown.endsWith("/crateloot <add | list | modify | remove> [table]\n"));
	}

	@Test
	void winningsScreenCancelsOtherSlotsAndGivesTheTakenItemOnlyOnce() throws Exception {
		String code = rareCrate("3");
		// Clicks on slot 4 and then slot 13 of the winnings screen, followed by close, must leave
		// exactly one diamond.
		assertTrue(play("/crate " + code, "wait 60", "click 4", "click 13", "close", "show").endsWith("no screen\ninventory: 0=DIAMOND x1\n"));
		//clicks before the item shows, in slot 13 or on the player's own item, take nothing and lose nothing
		String shown = play("/crate " + code, "wait 60", "close", "/crate " + code, "click 13", "click 0 inventory", "wait 60", "close", "show");
		// Both openings happen in one play call, so both diamonds come from this line, not from
		// the call before.
		assertTrue(shown.endsWith("no screen\ninventory: 0=DIAMOND x1 1=DIAMOND x1\n"));
	}
}
