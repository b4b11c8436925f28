/*
 * Covers what happens once an auction stops: cancelling, the entries written to the auction log,
 * and the admin commands that list, copy and restore Pokémon from those entries. It also covers
 * loading a config file already on disk. The log checks rely on each listing taking the next id,
 * from 0 on a fresh server, and on /palog reset starting the ids over. /paloggive and /parestore
 * turn stored NBT back into a party member.
 */
package fr.obvitix.daem0ns.pixelauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.jupiter.api.Test;

/** Cancelling, the auction log file, /palog, /paloggive, /parestore and the config file. */
class FinishedAuctionsTest extends ServerTestBase {

    @Test
    void theCancellingWindowHoldsForTheRunningAuctionOnly() throws Exception {
        this.ashAndMisty();
        assertTrue(this.run("Ash /pacancel").contains("You have no active Pokemon sales to cancel!"));
        // A zero-second window stops Ash's running auction from being cancelled even at once,
        // while Misty's queued one is still cancelled below: the limit holds only for the running
        // auction.
        this.config(0, PA, "Maximum cancelling duration (seconds)");
        this.list("Ash", "1 5000 50");
        this.list("Misty", "1 5000 50");
        assertTrue(this.run("Ash /pacancel").contains("You cannot cancel an auction after 0 seconds!"));
        assertNull(this.party("Ash").get(0));
        assertTrue(this.run("Misty /pacancel").contains("You have cancelled your auction queue and your Pokemon has been returned."));
        assertEquals("Eevee", this.party("Misty").get(0).getSpecies().name);
    }

    @Test
    void theLogHoldsEachKindOfEntryWithItsIdAndNbt() throws Exception {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        this.run("Misty /pabid");
        this.seconds(63);
        this.list("Misty", "1 5000 50");
        this.seconds(63);
        String ivs = " - IVs: [0, 0, 0, 0, 0, 0] - EVs: [0, 0, 0, 0, 0, 0]";
        // matches needs the whole log to be exactly these five entries in this order: Ash's sale
        // of id 0, Misty's bid and purchase naming Ash's UUID, then Misty's sale of id 1 and its
        // return; the log is the failure message.
        assertTrue(this.log().matches(entry("Ash", "Sell his pokemon - Price : 5000 - Pikachu - lvl: 5 - Ability: " + ivs, 0, "Pikachu") + "\n"
                + entry("Misty", "Bid 50 on the " + this.uuid("Ash") + " (Ash) Pikachu auction.", 0, "Pikachu") + "\n"
                + entry("Misty", "Buy the Pikachu to " + this.uuid("Ash") + " (Ash's) pokemon.", 0, "Pikachu") + "\n"
                + entry("Misty", "Sell his pokemon - Price : 5000 - Eevee - lvl: 7 - Ability: " + ivs, 1, "Eevee") + "\n"
                + entry("Misty", "Get his pokemon (Eevee) returned. Nobody buyed it.", 1, "Eevee")), this.log());
    }

    private static String entry(String player, String text, int id, String species) {
        // The date and time are matched only by their shape and the UUID as 36 hex digits or
        // dashes; the rest is quoted so parentheses, colons and braces match literally, and the
        // NBT runs from its Species tag to the last brace on that line.
        return "\\[\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\] [-0-9a-f]{36} "
                + Pattern.quote("(" + player + ") - " + text + "\nAuction Id : " + id + "\n\nPokemon nbt : {Species:\"" + species + "\"") + "[^\n]*\\}\n";
    }

    @Test
    void palogShowsTheTenNewestAndOneByIdAndPurgeResetsTheIds() {
        this.join("Admin", 0, PIKACHU, EEVEE);
        for (int auction = 0; auction < 10; auction++) {
            this.list("Admin", "1 5000 50");
            this.run("Admin /pacancel");
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), this.palogIds());
        this.list("Admin", "1 5000 50");
        this.run("Admin /pacancel");
        // With eleven finished, /palog lists only the ten newest, so id 0 drops out while id 10
        // shows.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), this.palogIds());
        assertTrue(this.run("Admin /palog 11").contains("This auction id doesn't exist!"));
        // After the reset the next auction takes id 0 again and the earlier entries no longer
        // show.
        this.run("Admin /palog reset");
        this.list("Admin", "1 5000 50");
        this.run("Admin /pacancel");
        assertEquals(Arrays.asList(0), this.palogIds());
        this.join("Gary", 0, PIKACHU, EEVEE);
        // Gary's auction stays running with id 1; Admin's next nine are queued behind it and
        // cancelled as ids 2 to 10, so /palog skips the unfinished id 1.
        this.list("Gary", "1 5000 50");
        for (int auction = 2; auction <= 10; auction++) {
            this.list("Admin", "1 5000 50");
            this.run("Admin /pacancel");
        }
        assertEquals(Arrays.asList(0, 2, 3, 4, 5, 6, 7, 8, 9, 10), this.palogIds());
    }

    /** The ids that the lines of /palog give copies of. */
    private List<Integer> palogIds() {
        List<Integer> ids = new ArrayList<>();
        // Each /palog line carries the click command /paloggive N Admin, and the ids are collected
        // in output order.
        Matcher click = Pattern.compile(": /paloggive (\\d+) Admin").matcher(this.run("Admin /palog"));
        while (click.find()) {
            ids.add(Integer.parseInt(click.group(1)));
        }
        return ids;
    }

    @Test
    void paloggiveToANamedOnlineOrOfflinePlayerAndFromTheConsole() {
        this.finishedAuction();
        this.join("Gary", 0);
        this.run("leave Gary");
        // Four gives of id 0: by Admin to online Misty, by Admin to offline Gary, and from the
        // console to Gary and to Admin; Misty's two Pokémon push her copy to the third slot.
        this.run("Admin /paloggive 0 Misty", "Admin /paloggive 0 Gary", "paloggive 0 Gary", "paloggive 0 Admin");
        assertEquals("Pikachu", this.party("Misty").get(2).getSpecies().name);
        assertEquals("Pikachu", this.party("Gary").get(0).getSpecies().name);
        assertEquals("Pikachu", this.party("Gary").get(1).getSpecies().name);
        assertEquals("Pikachu", this.party("Admin").get(0).getSpecies().name);
        // From the console a target player is required; the prefixes show each error goes to
        // whoever sent the command, Admin or the server.
        assertTrue(this.run("paloggive 0").contains("You need to be a player to execute this command."));
        assertTrue(this.run("Admin /paloggive 1 Misty").contains("[Admin] This auction id doesn't exist!"));
        assertTrue(this.run("paloggive 1 Misty").contains("[Server] This auction id doesn't exist!"));
        assertTrue(this.run("Admin /paloggive 0 Nobody").contains("[Admin] This player doesn't exist!"));
        assertTrue(this.run("paloggive 0 Nobody").contains("[Server] This player doesn't exist!"));
    }

    @Test
    void parestoreFromTheLogsNbtFromAnHttpAddressAndMalformedNbt() throws Exception {
        this.join("Ash", 0, "{Species:Mew,Level:50,Shiny:true,IVHP:31,Nature:Timid,Move1:Psychic,NumCloned:2s}", EEVEE);
        this.join("Admin", 0);
        this.list("Ash", "1 20000 50");
        this.run("Ash /pacancel");
        Matcher nbt = Pattern.compile("Pokemon nbt : (.*)").matcher(this.log());
        assertTrue(nbt.find());
        assertTrue(this.run("Admin /parestore " + nbt.group(1)).contains("You just restore to yourself a Mew!"));
        // The restored Mew must write the same NBT string as the one returned to Ash, every field
        // included.
        assertEquals(this.party("Ash").get(0).writeToNBT(new NBTTagCompound()).toString(), this.party("Admin").get(0).writeToNBT(new NBTTagCompound()).toString());
        // Port 0 lets the system pick a free port, read back below; only /eevee has a handler, so
        // /missing gets a 404 response.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/eevee", exchange -> {
            byte[] body = "{Species:Eevee,\nLevel:9}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String address = "http://127.0.0.1:" + http.getAddress().getPort();
            assertTrue(this.run("Admin /parestore " + address + "/eevee").contains("You just restore to yourself a Eevee!"));
            assertTrue(this.run("Admin /parestore " + address + "/missing").contains("Malformed Stream!"));
        } finally {
            http.stop(0);
        }
        assertEquals(9, this.party("Admin").get(1).getLevel());
        assertTrue(this.run("Admin /parestore {Species:").contains("Malformed NBT!"));
    }

    @Test
    void anExistingConfigIsLoadedAsItIs() throws Exception {
        String text = "\"PixelAuction Configuration\" {\n    \"Minimum auction price\"=7000\n}\n";
        // start runs again without freshServer's deletes, so the mod starts on this file instead
        // of writing a default one.
        Files.write(CONFIG.toPath(), text.getBytes(StandardCharsets.UTF_8));
        this.start();
        // The file must be unchanged byte for byte: loading neither adds the default keys nor
        // rewrites it.
        assertEquals(text, new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8));
        this.ashAndMisty();
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("Invalid price, must be above the minimum price ($7000) !"));
    }
}
