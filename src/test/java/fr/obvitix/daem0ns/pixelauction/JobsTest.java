/*
 * Runs each everyday job of the mod end to end, as players and the console would. The jobs are
 * listing, bidding, the countdown and sale, cancelling and hiding messages, the admin commands,
 * and what happens when a player leaves or the server stops. Every test starts on a fresh server
 * and reads only the chat printed since its previous step. It then checks the outcome in parties,
 * balances and the log.
 */
package fr.obvitix.daem0ns.pixelauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** One test for each job of ../shared/JOBS.md, run as the server's players and admins run it. */
class JobsTest extends ServerTestBase {

    @Test
    void startWritesTheDefaultConfigCreatesTheLogAndRegistersNineCommands() throws Exception {
        // The config is read as the mod wrote it on start, so these values are its defaults.
        String config = new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
        assertTrue(config.contains("\"Minimum auction price\"=50"));
        assertTrue(config.contains("\"min-pricing.base\"=5000.0"));
        assertTrue(LOG.exists());
        // Each command is sent from the console with no arguments; any reply but an
        // unknown-command one, even a refusal, shows it was registered.
        for (String command : new String[] { "pauct", "pabid", "pacancel", "pahide", "palog", "paloggive", "padebug", "pareload", "parestore" }) {
            assertFalse(this.run(command).contains("Unknown command"), command);
        }
    }

    @Test
    void listingTakesTwoSendsAndThePokemonLeavesTheParty() throws Exception {
        this.ashAndMisty();
        // The first send lists nothing; only the identical second send takes the Pikachu out of
        // the party and writes the log entry.
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("[Ash] Please confirm the auction by resending the command."));
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("[Ash] You have successfully listed the Pokemon for auction!"));
        assertNull(this.party("Ash").get(0));
        assertTrue(this.log().contains("(Ash) - Sell his pokemon - Price : 5000 - Pikachu - lvl: 5"));
    }

    @Test
    void theCountdownAnnouncesAndSellsToTheHighestBidder() {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        this.run("Misty /pabid");
        String output = this.seconds(63);
        assertEquals(Arrays.asList(60, 45, 30, 15, 5, 2, 1, 0), announced(output, "Misty"));
        assertTrue(output.contains("[Misty] Ash's Pikachu was sold to Misty for $5050"));
        // No tax is taken by default, so Ash receives the full $5050 and Misty pays exactly that
        // from her $20000.
        assertEquals(5050, this.money("Ash"));
        assertEquals(20000 - 5050, this.money("Misty"));
        // Misty's two Pokémon fill the first two slots, so the bought Pikachu lands in the third.
        assertEquals("Pikachu", this.party("Misty").get(2).getSpecies().name);
        this.list("Misty", "1 5000 50");
        // Ash bids $5050, all he has, then loses $5000, keeping $50; the test expects the sale to
        // fall through and those $50 to stay untouched.
        this.run("Ash /pabid", "givemoney Ash -5000");
        assertTrue(this.seconds(63).contains("[Misty] Unfortunately your auction fell through, your Pokemon has been returned!"));
        assertEquals(50, this.money("Ash"));
        assertEquals("Eevee", this.party("Misty").get(0).getSpecies().name);
    }

    @Test
    void aBidRaisesThePriceByTheIncrement() throws Exception {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        String output = this.run("Misty /pabid");
        assertTrue(output.contains("[Misty] You are now the new highest bidder!"));
        // A bare /pabid adds the listing's $50 increment to the $5000 price.
        assertTrue(output.contains("[Ash] Ash [Auc: $5050]"));
        assertTrue(this.log().contains("(Misty) - Bid 50 on the"));
    }

    @Test
    void cancellingGivesThePokemonBack() throws Exception {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        assertTrue(this.run("Ash /pacancel").contains("[Ash] You have cancelled your auction queue and your Pokemon has been returned."));
        assertEquals("Pikachu", this.party("Ash").get(0).getSpecies().name);
        assertTrue(this.log().contains("(Ash) - Get his pokemon (Pikachu) returned."));
        // After the cancel no auction is left running or queued.
        assertTrue(this.run("Misty /pabid").contains("There are no auctions in place currently!"));
    }

    @Test
    void hidingStopsAnnouncementsForThatPlayerUntilShown() {
        this.ashAndMisty();
        assertTrue(this.run("Misty /pahide").contains("Auction Messages now HIDDEN"));
        this.list("Ash", "1 5000 50");
        // Two seconds catch only the first announcement, at 60 seconds left.
        String output = this.seconds(2);
        assertEquals(Collections.singletonList(60), announced(output, "Ash"));
        assertEquals(Collections.emptyList(), announced(output, "Misty"));
        assertTrue(this.run("Misty /pahide").contains("Auction Messages now SHOWING"));
        // Fifteen more seconds reach the 45-second announcement, which Misty sees again now that
        // messages are showing.
        assertEquals(Collections.singletonList(45), announced(this.seconds(15), "Misty"));
    }

    @Test
    void palogListsShowsOneAndPurges() {
        this.finishedAuction();
        String output = this.run("Admin /palog");
        assertTrue(output.contains("[Admin] Ash [Auc: $5000] [61s] Pikachu [Info-IV's-EV's-Moves]"));
        // The time part of each /palog line is clickable and runs /paloggive with that id for the
        // admin viewing it.
        assertTrue(output.contains("click on \"[Auc: $5000] [61s]\": /paloggive 0 Admin"));
        assertTrue(this.run("Admin /palog 0").contains("[Admin] Ash [Auc: $5000] [61s] Pikachu"));
        assertTrue(this.run("Admin /palog purge").contains("You correctly reset the log list of all auctions."));
        assertTrue(this.run("Admin /palog").contains("There is not any finished auction."));
    }

    @Test
    void paloggiveGivesOneselfACopy() {
        this.finishedAuction();
        assertTrue(this.run("Admin /paloggive 0").contains("[Admin] You just receive a Pikachu from the auction"));
        assertEquals("Pikachu", this.party("Admin").get(0).getSpecies().name);
        // Only one auction has finished, so id 1 does not exist yet.
        assertTrue(this.run("Admin /paloggive 1").contains("[Admin] This auction id doesn't exist!"));
    }

    @Test
    void padebugDumpsTheListAndTurnsDebugOnAndOff() {
        this.ashAndMisty();
        this.join("Admin", 0);
        assertTrue(this.run("Admin /padebug").contains("[Admin] Auction list size : 0"));
        assertTrue(this.run("Admin /padebug e").contains("Debug enabled"));
        // With debug on, the bidder also gets a debug line; it is gone once debug is off.
        assertTrue(this.run("Misty /pabid").contains("[Misty] no auction ? true"));
        assertTrue(this.run("Admin /padebug off").contains("Debug disabled"));
        assertFalse(this.run("Misty /pabid").contains("no auction ?"));
    }

    @Test
    void pareloadTakesTheChangedFile() throws Exception {
        this.ashAndMisty();
        // config saves the file and runs /pareload, so the raised minimum applies with no restart.
        this.config(6000, PA, "Minimum auction price");
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("Invalid price, must be above the minimum price ($6000) !"));
    }

    @Test
    void parestoreGivesAPokemonFromNbt() {
        this.join("Admin", 0);
        assertTrue(this.run("Admin /parestore {Species:Mew,Level:5}").contains("[Admin] You just restore to yourself a Mew!"));
        assertEquals(5, this.party("Admin").get(0).getLevel());
    }

    @Test
    void leavingCancelsTheAuctionAndEndsHiding() {
        this.ashAndMisty();
        this.run("Ash /pahide");
        this.list("Ash", "1 5000 50");
        // Leaving cancels Ash's auction and puts the Pikachu back in his party while he is
        // offline.
        this.run("leave Ash");
        assertEquals("Pikachu", this.party("Ash").get(0).getSpecies().name);
        this.run("join Ash");
        this.list("Misty", "1 5000 50");
        // After rejoining, Ash sees the 60-second announcement of Misty's auction, so leaving also
        // ended his hiding.
        assertEquals(Collections.singletonList(60), announced(this.seconds(2), "Ash"));
    }

    @Test
    void stoppingReturnsRunningAndQueuedPokemon() {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        // Ash's auction runs and Misty's waits in the queue; stopping returns both Pokémon.
        this.list("Misty", "1 5000 50");
        this.run("stop");
        assertEquals("Pikachu", this.party("Ash").get(0).getSpecies().name);
        assertEquals("Eevee", this.party("Misty").get(0).getSpecies().name);
    }
}
