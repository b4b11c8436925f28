/*
 * Checks the countdown, the rules of /pabid and the seller's tax. Each test has players join, list
 * with a double /pauct and bid, then moves the clock on at 20 ticks a second. It then compares the
 * chat printed since the last read with the party, the bank and the log.
 */
package fr.obvitix.daem0ns.pixelauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The countdown, the checks of /pabid and incrementBid, and the tax at the sale. */
class CountdownAndBiddingTest extends ServerTestBase {

    @Test
    void theConfiguredSecondsAnnounceAndAnEmptyListFallsBackToTheBuiltInOnes() throws Exception {
        this.ashAndMisty();
        // The configured list replaces the default seconds: with 50 and 10 set, the test expects
        // those two announcements and then one for every second from 9 down to 0.
        this.config(Arrays.asList(50, 10), PA, "Auctions messages time left");
        this.list("Ash", "1 5000 50");
        assertEquals(Arrays.asList(50, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0), announced(this.seconds(63), "Misty"));
        // An empty list makes the countdown use 60, 45, 30, 15, 5, 2, 1 and 0, the same seconds an
        // untouched config gives.
        this.config(Collections.emptyList(), PA, "Auctions messages time left");
        this.list("Misty", "1 5000 50");
        assertEquals(Arrays.asList(60, 45, 30, 15, 5, 2, 1, 0), announced(this.seconds(63), "Ash"));
    }

    @Test
    void onlyTheBidderTheSellerAndViewbidderSeeTheHighestBidder() {
        this.ashAndMisty();
        this.join("Admin", 0);
        this.join("Gary", 0);
        this.list("Ash", "1 5000 50");
        String output = this.run("Misty /pabid");
        for (String player : new String[] { "Ash", "Misty", "Admin", "Gary" }) {
            // Each player's copy starts at "[Name] Ash [Auc" and ends before the next chat line
            // starting with "[", or at the end of the output, so every line of that one message
            // stays in the slice.
            int start = output.indexOf("[" + player + "] Ash [Auc");
            int end = output.indexOf("\n[", start);
            String announcement = output.substring(start, end < 0 ? output.length() : end);
            // Gary is the one player expected not to see the bidder's name; the player's name is
            // passed as the failure message.
            assertEquals(!player.equals("Gary"), announcement.contains("Highest bidder: Misty"), player);
        }
    }

    @Test
    void anAuctionNobodyBidOnGoesBackAndTheNextQueuedOneStarts() throws Exception {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        this.list("Misty", "1 5000 50");
        String output = this.seconds(63);
        assertTrue(output.contains("[Ash] Unfortunately your auction fell through, your Pokemon has been returned!"));
        assertEquals("Pikachu", this.party("Ash").get(0).getSpecies().name);
        assertTrue(this.log().contains("(Ash) - Get his pokemon (Pikachu) returned. Nobody buyed it."));
        // The queued auction starts one second after the unsold one ends, announcing its full 60
        // seconds to Ash.
        assertTrue(this.seconds(1).contains("[Ash] Misty [Auc: $5000] [60s] Eevee"));
    }

    @Test
    void bidChecksInIncrementMode() throws Exception {
        this.ashAndMisty();
        this.join("Admin", 0, PIKACHU, EEVEE);
        this.join("Gary", 0);
        // In increment mode the amount after /pabid is added to the current price instead of being
        // the new price.
        this.config(true, PA, "Bid amount+bid (true) or just the bid (false)");
        assertTrue(this.run("Misty /pabid").contains("There are no auctions in place currently!"));
        // Admin's listed-then-cancelled auction takes id 0, so Ash's running auction gets id 1 and
        // id 0 is a finished auction for the next check.
        this.list("Admin", "1 5000 50");
        this.run("Admin /pacancel");
        this.list("Ash", "1 5000 50");
        // The second argument names the auction id; 50 is a valid increment, so only the finished
        // id 0 makes this bid fail.
        assertTrue(this.run("Misty /pabid 50 0").contains("You cannot bid on a finished auction!"));
        assertTrue(this.run("Ash /pabid").contains("You cannot bid on your own Pokemon!"));
        assertTrue(this.run("Gary /pabid").contains("You don't have enough money to bid on this auction!"));
        // Against this listing the increment must lie between $50 and $500, so 49 and 501 each
        // fall just outside.
        assertTrue(this.run("Misty /pabid 49").contains("This auction has a minimum bid increment of $50 please increase your bid!"));
        assertTrue(this.run("Misty /pabid 501").contains("This auction has a maximum bid increment of $500 please decrease your bid!"));
        // 5000 plus 100 gives the $5100 announcement, and the clickable text proposes the next bid
        // as the listing's increment of 50 on auction id 1.
        String output = this.run("Misty /pabid 100 1");
        assertTrue(output.contains("[Ash] Ash [Auc: $5100]"));
        assertTrue(output.contains(": /pabid 50 1"));
        assertTrue(this.run("Misty /pabid").contains("You are already the highest bidder!"));
    }

    @Test
    void bidChecksInAbsoluteBidMode() throws Exception {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        // In absolute mode the amount is the new price: 4999 is under 5000, 30000 is over Misty's
        // $20000, 5049 raises by only 49 and 5501 by 501, so each is refused.
        assertTrue(this.run("Misty /pabid 4999").contains("You can't bid a lower amount than actual price!"));
        assertTrue(this.run("Misty /pabid 30000").contains("You don't have enough money to bid on this auction!"));
        assertTrue(this.run("Misty /pabid 5049").contains("This auction has a minimum bid increment of $50"));
        assertTrue(this.run("Misty /pabid 5501").contains("This auction has a maximum bid increment of $500"));
        String output = this.run("Misty /pabid 5100");
        assertTrue(output.contains("[Ash] Ash [Auc: $5100]"));
        // The suggested next bid is 5100 plus 50, on id 0, the first auction of a fresh server.
        assertTrue(output.contains(": /pabid 5150 0"));
    }

    @Test
    void aBidInTheLastFifteenSecondsSetsTheTimeLeftToFifteen() {
        this.ashAndMisty();
        this.list("Ash", "1 5000 50");
        // After 50 of the 60 seconds about ten remain, and the bid lifts the time left back to 15.
        this.seconds(50);
        assertTrue(this.run("Misty /pabid").contains("[Ash] Ash [Auc: $5050] [15s]"));
    }

    @Test
    void taxIsAPercentageOfTheBaseOrTheFinalPriceOrAFixedAmount() throws Exception {
        // Misty's $100000 covers all three sales at $5050; each sale has a new seller starting at
        // $0, so the seller's balance is exactly 5050 minus the tax.
        this.join("Misty", 100000);
        this.config(true, PA, "tax", "enable");
        this.config(true, PA, "tax", "percentage", "on base price (true) or final price (false)");
        assertTrue(this.sale("Ash").contains("You will be taxed for auctioning this pokemon by 10.0% of the base auction price"));
        assertEquals(5050 - 500, this.money("Ash"));
        // On the final price the rate applies to the winning bid: 10% of 5050 is 505, leaving
        // 4545, against 10% of 5000 leaving 4550 before.
        this.config(false, PA, "tax", "percentage", "on base price (true) or final price (false)");
        this.sale("Brock");
        assertEquals(5050 - 505, this.money("Brock"));
        // With the percentage off, a flat $100 is taken, leaving 4950.
        this.config(false, PA, "tax", "percentage", "enable");
        this.sale("Gary");
        assertEquals(5050 - 100, this.money("Gary"));
    }

    /** A new seller lists a Pikachu at $5000, Misty bids $50, the auction ends; what the listing printed. */
    private String sale(String seller) {
        this.join(seller, 0, PIKACHU, EEVEE);
        // The listing's chat is returned because the tax notice appears there.
        String listing = this.list(seller, "1 5000 50");
        this.run("Misty /pabid");
        this.seconds(63);
        return listing;
    }
}
