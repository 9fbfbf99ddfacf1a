/*
 * Drives the plug-in end to end through the stub host against the configured MySQL database. The
 * host and the stubs print messages, titles and commands to standard output, which run captures.
 * profile and stats read the in-memory level data, and row reads the saved database row. Each test
 * uses its own player names starting with test, so tests share one loaded plug-in and table
 * without touching each other's players.
 */
package me.neznamy.levelsystem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.sql.rowset.CachedRowSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Loads the plug-in as the stand-in server does and types its lines; runs in target/.
public class LevelSystemTest {
	static File config = new File("plugins/LevelSystem/config.yml");

	@BeforeAll
	public static void load() throws Exception {
		// Deleting the file first makes saveDefaultConfig copy the bundled one again, undoing
		// edits such as the one the reload test writes.
		config.delete();
		Bukkit.load();
		// Removes rows whose Player starts with test that earlier runs left behind, so every join
		// in these tests starts from new-player stats.
		Main.mysql.execute(Main.mysql.prepareStatement("delete from LevelSystem where Player like ?", "test%"));
	}
	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The swap is undone in finally, so a line that throws does not leave System.out captured.
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			for(String line : lines) Bukkit.run(line);
		} finally {
			System.setOut(out);
		}
		return b.toString("UTF-8");
	}
	static Profile profile(String name) {
		// Bukkit.getPlayer gives the same Player instance the host created at join, and the
		// profile is looked up by that instance.
		return LevelManager.profile.get(Bukkit.getPlayer(name));
	}
	static String stats(String name) {
		return profile(name).getXP() + "/" + profile(name).getMaxXP() + "/" + profile(name).getLevel();
	}
	static String row(String name) throws Exception {
		CachedRowSet crs = Main.mysql.query(Main.mysql.prepareStatement("select * from LevelSystem where Player=?", name));
		return crs.getInt("XP") + "/" + crs.getInt("MaxXP") + "/" + crs.getInt("Level");
	}
	@Test
	public void startSavesConfigCreatesTableAndRegistersLevel() throws Exception {
		assertTrue(config.exists());
		assertNotNull(Main.mysql.query(Main.mysql.prepareStatement("show tables like ?", "LevelSystem")));
		// The host answers any action but join with a not-online line for a player who has not
		// joined, so each test joins its players first.
		assertTrue(run("teststart join", "teststart /level").contains("[teststart] §6Level: §e1"));
	}
	@Test
	public void joinInsertsNewPlayerAndLoadsReturningOne() throws Exception {
		run("TestNew join");
		// A new player is stored as 0 XP, 100 MaxXP, level 1; the name was typed as TestNew but is
		// read back as testnew.
		assertEquals("0/100/1", row("testnew"));
		Main.mysql.execute(Main.mysql.prepareStatement("insert into LevelSystem (Player,XP,MaxXP,Level) values (?,?,?,?)", "testold", "40", "113", "2"));
		// A row added by hand under a lowercase name is loaded when the player joins typing it in
		// capitals.
		run("TESTOLD join");
		assertEquals("40/113/2", stats("testold"));
	}
	@Test
	public void quitSavesStats() throws Exception {
		run("testquit join", "testquit break 56", "testquit break 56", "testquit break 56", "testquit quit");
		// Block 56 gives 50 XP, as this and the level-up test imply: three breaks make 150, level
		// 2 takes 100 and leaves 50, and the next requirement is 113.
		assertEquals("50/113/2", row("testquit"));
	}
	@Test
	public void chatShowsLevel() throws Exception {
		run("testchat join");
		profile("testchat").setLevel(4);
		assertEquals("§5[4] <testchat> hello\n", run("testchat chat hello"));
	}
	@Test
	public void breakRewardsConfiguredBlockOnly() throws Exception {
		run("testbreak join");
		// Block 1's rewards come out in this order: console command, player command, message, then
		// title; block 2 has no entry and prints nothing.
		assertEquals("CONSOLE ran /say §atestbreak got 5 XP\ntestbreak ran /me mined stone\n[testbreak] §a+5 XP for testbreak\n[testbreak title] §3 §aStone mined\n", run("testbreak break 1"));
		assertEquals("", run("testbreak break 2"));
		assertEquals(5, profile("testbreak").getXP());
	}
	@Test
	public void placeRewardsConfiguredBlockOnly() throws Exception {
		run("testplace join");
		assertTrue(run("testplace place 1").contains("[testplace] §a+2 XP for testplace"));
		assertEquals("", run("testplace place 2"));
		assertEquals(2, profile("testplace").getXP());
	}
	@Test
	public void killRewardsKillerOnly() throws Exception {
		run("testkiller join", "testvictim join");
		// kill sets the victim's killer and runs its die action, so only the killer gains the 20
		// XP; a die with no killer prints nothing.
		assertTrue(run("testkiller kill testvictim").contains("CONSOLE ran /say §ctestkiller killed testvictim\ntestkiller ran /me killed testvictim\n[testkiller] §c+20 XP for killing testvictim"));
		assertEquals("", run("testkiller die"));
		assertEquals(20, profile("testkiller").getXP());
		assertEquals(0, profile("testvictim").getXP());
	}
	@Test
	public void levelUpCarriesXPAndRunsActions() throws Exception {
		run("testlevel join");
		profile("testlevel").setXP(200);
		String out = run("testlevel break 56");
		// 200 + 50 = 250: level 2 takes 100 and leaves 150, level 3 takes 113 and leaves 37, and
		// the requirement becomes 127.
		assertEquals("37/127/3", stats("testlevel"));
		// Level 2's title is followed directly by level 3's commands, so one break that passes two
		// levels runs the actions for each.
		assertTrue(out.contains("[testlevel title] §3 §6Level 2\nCONSOLE ran /say §6testlevel reached level 3\ntestlevel ran /me is now level 3\n"));
	}
	@Test
	public void levelShowsStats() throws Exception {
		run("teststats join");
		profile("teststats").setXP(30);
		profile("teststats").setMaxXP(120);
		// The percent is XP over MaxXP: 30 of 120 gives 25%.
		assertEquals("[teststats] §6Level: §e1\n[teststats] §6XP: §e30/120 §7(25%)\n", run("teststats /level"));
	}
	@Test
	public void reloadNeedsPermissionAndReloadsLevelUpActions() throws Exception {
		// Edits the file on disk before the reload, so the new level-up message appears only if
		// /level reload rereads it.
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replace("Level up! You are", "Edited").getBytes());
		run("testreload join");
		// Without the reload permission the argument changes nothing and the reply equals plain
		// /level; the stub console passes every permission check.
		assertEquals(run("testreload /level"), run("testreload /level reload"));
		assertEquals("[CONSOLE] Reloadnuto\n", run("/level reload"));
		profile("testreload").setXP(99);
		// 99 + 5 from block 1 passes 100, so the edited level-up message is printed.
		assertTrue(run("testreload break 1").contains("[testreload] §6Edited level 2\n"));
	}
	@Test
	public void levelOfOtherNeedsPermissionAndOnlinePlayer() throws Exception {
		run("testasker join", "testasked join");
		profile("testasked").setXP(30);
		// Without levelsystem.others, naming another player still shows the asker's own stats.
		assertEquals(run("testasker /level"), run("testasker /level testasked"));
		run("testasker perm levelsystem.others");
		assertEquals("[testasker] §6§l=== testasked ===\n[testasker] §6Level: §e1\n[testasker] §6XP: §e30/100 §7(30%)\n", run("testasker /level testasked"));
		// A name that is not online gets this reply instead of stats.
		assertEquals("[testasker] Hrac neni online\n", run("testasker /level testnobody"));
	}
}
