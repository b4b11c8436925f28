/*
 * Gives each test a freshly started server whose chat and console output all go into one buffer.
 * Helpers type console lines, move ticks on and read the results. freshServer clears the config
 * and log and copies the permissions file before starting, so the mod writes its defaults. run,
 * seconds and list return only what was printed since the previous read, while parties, balances
 * and the log are read directly.
 */
package fr.obvitix.daem0ns.pixelauction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import info.pixelmon.repack.ninja.leaping.configurate.commented.CommentedConfigurationNode;
import info.pixelmon.repack.ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import info.pixelmon.repack.ninja.leaping.configurate.loader.ConfigurationLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the mod on the stand-in server in a server folder with no config and no auction log,
 * and acts as its players and its console.
 */
abstract class ServerTestBase {
    static final String PA = "PixelAuction Configuration";
    static final String PK = "Pokemon Configuration";
    static final String PIKACHU = "{Species:Pikachu,Level:5}";
    static final String EEVEE = "{Species:Eevee,Level:7}";
    static final File CONFIG = new File("config/pixelauction/pixelauction.conf");
    static final File LOG = new File("logs/PixelAuction.log");
    private final ByteArrayOutputStream chat = new ByteArrayOutputStream();
    MinecraftServer server;

    @BeforeEach
    void freshServer() throws Exception {
        CONFIG.delete();
        LOG.delete();
        // The permissions file is copied from a path relative to the working folder, replacing any
        // copy an earlier test left.
        Files.copy(Paths.get("../../../stubs/permissions.txt"), Paths.get("permissions.txt"), StandardCopyOption.REPLACE_EXISTING);
        this.start();
    }

    void start() throws Exception {
        // The stream flushes on every write, in UTF-8, so output is in the buffer when read; the
        // startup messages are read off and dropped here.
        this.server = new MinecraftServer(PixelAuction.class.getName(), new PrintStream(this.chat, true, "UTF-8"));
        this.read();
    }

    /** What was printed since the last read. */
    String read() {
        String text = new String(this.chat.toByteArray(), StandardCharsets.UTF_8);
        this.chat.reset();
        return text;
    }

    /**
     * All lines run before one read, so the returned text holds the output of every line together.
     */
    String run(String... lines) {
        for (String line : lines) {
            this.server.run(line);
        }
        return this.read();
    }

    String seconds(int seconds) {
        // 20 ticks make a second, so seconds(63) runs 1260 ticks.
        for (int tick = 0; tick < seconds * 20; tick++) {
            this.server.tick();
        }
        return this.read();
    }

    void join(String name, int money, String... pokemon) {
        // Money is given even when it is 0, and the pokegive lines add Pokémon in the order given.
        this.run("join " + name, "givemoney " + name + " " + money);
        for (String nbt : pokemon) {
            this.run("pokegive " + name + " " + nbt);
        }
    }

    /** Ash sells, with a Pikachu and an Eevee; Misty bids, with $20000. */
    void ashAndMisty() {
        this.join("Ash", 0, PIKACHU, EEVEE);
        this.join("Misty", 20000, EEVEE, PIKACHU);
    }

    /** Ash's Pikachu is listed and cancelled: finished auction 0; Admin is online. */
    void finishedAuction() {
        this.ashAndMisty();
        this.join("Admin", 0);
        this.list("Ash", "1 5000 50");
        this.run("Ash /pacancel");
    }

    /** Sends /pauct twice, as a listing is confirmed. */
    String list(String player, String args) {
        return this.run(player + " /pauct " + args, player + " /pauct " + args);
    }

    /** Sets a value in the config file, as an admin does, and reloads it. */
    void config(Object value, Object... path) throws IOException {
        // Each path element is one key, so names with dots or spaces such as min-pricing.base stay
        // a single key; the file is saved, then /pareload runs from the console and the test fails
        // if reloading fails.
        ConfigurationLoader<CommentedConfigurationNode> loader = HoconConfigurationLoader.builder().setPath(CONFIG.toPath()).build();
        CommentedConfigurationNode root = loader.load();
        root.getNode(path).setValue(value);
        loader.save(root);
        assertTrue(this.run("pareload").contains("You successfully reload the config."));
    }

    UUID uuid(String name) {
        // The name is looked up through the server to a GameProfile, whose UUID keys the party and
        // the bank.
        return this.server.func_152358_ax().func_152655_a(name).getId();
    }

    PlayerPartyStorage party(String name) {
        // The party is found by UUID, so it can be read and changed while the player is offline.
        return Pixelmon.storageManager.getParty(this.uuid(name));
    }

    int money(String name) {
        // The account is created at $0 on first lookup, so get() always finds it.
        return Pixelmon.moneyManager.getBankAccount(this.uuid(name)).get().getMoney();
    }

    String log() throws IOException {
        // The whole log file is read each time; unlike the chat it is never drained.
        return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
    }

    /** The seconds left in each announcement the player received, in order. */
    static List<Integer> announced(String output, String player) {
        List<Integer> seconds = new ArrayList<>();
        // Matches an announcement such as "[Misty] Ash [Auc: $5050] [45s]" and collects 45; the
        // sign allows negative seconds, and the seller must be one word.
        Matcher m = Pattern.compile("\\[" + player + "\\] \\w+ \\[Auc: \\$\\d+\\] \\[(-?\\d+)s\\]").matcher(output);
        while (m.find()) {
            seconds.add(Integer.parseInt(m.group(1)));
        }
        return seconds;
    }
}
