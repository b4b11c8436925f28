/*
 * Checks what /pauct accepts before an auction is listed: slot, price and increment bounds, and
 * the per-Pokémon minimum price. It also covers Pokémon that may not be sold, the confirming
 * second send, the wait before relisting and the queue limits. Most checks send /pauct once, as a
 * refused command never reaches confirmation.
 */
package fr.obvitix.daem0ns.pixelauction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The checks of /pauct and setupAuction. */
class ListingRulesTest extends ServerTestBase {

    @Test
    void slotPriceAndIncrementBounds() {
        this.ashAndMisty();
        assertTrue(this.run("Ash /pauct 0 5000 50").contains("Invalid slot number, must be 1-6!"));
        assertTrue(this.run("Ash /pauct 7 5000 50").contains("Invalid slot number, must be 1-6!"));
        // Ash holds only two Pokémon, so slot 3 is empty though in range.
        assertTrue(this.run("Ash /pauct 3 5000 50").contains("You have no Pokemon in this slot."));
        assertTrue(this.run("Ash /pauct 1 0 50").contains("Invalid price, must be above $0!"));
        assertTrue(this.run("Ash /pauct 1 49 50").contains("Invalid price, must be above the minimum price ($50) !"));
        assertTrue(this.run("Ash /pauct 1 5000 49").contains("Invalid bid incrementation, must be above $50!"));
        assertTrue(this.run("Ash /pauct 1 5000 501").contains("Invalid bid incrementation, must be below $500!"));
        // An increment of exactly 500 passes, so the upper bound is inclusive.
        assertTrue(this.run("Ash /pauct 1 5000 500").contains("Please confirm the auction"));
    }

    @Test
    void thePerPokemonPriceAddsEachBonusThatApplies() throws Exception {
        this.join("Brock", 0, "{Species:Mew,Shiny:true,IVHP:28,IVSpeed:27,AbilitySlot:2}", "{Species:Nihilego}", EEVEE);
        // The base and the five bonuses differ enough that each minimum below shows which bonuses
        // were added.
        this.config(3000, PK, "min-pricing.base");
        this.config(100, PK, "min-pricing.legends");
        this.config(200, PK, "min-pricing.ultrabeast");
        this.config(400, PK, "min-pricing.shiny");
        this.config(800, PK, "min-pricing.ivs.price");
        this.config(1600, PK, "min-pricing.hidden-ability");
        // Mew: 3000 base + 100 legendary + 400 shiny + 800 IVs + 1600 hidden ability = 5900;
        // Nihilego: 3000 + 200 ultra beast = 3200.
        assertTrue(this.run("Brock /pauct 1 5899 50").contains("Invalid price, must be above or equals to 5900"));
        assertTrue(this.run("Brock /pauct 2 50 50").contains("Invalid price, must be above or equals to 3200"));
        // With force-config-value on, as by default, the price must equal the minimum, so 6000 is
        // refused too; once it is off, 6000 passes.
        assertTrue(this.run("Brock /pauct 1 6000 50").contains("Invalid price, need to be set as :5900"));
        this.config(false, PK, "force-config-value");
        assertTrue(this.run("Brock /pauct 1 6000 50").contains("Please confirm the auction"));
    }

    @Test
    void untradeablesEggsAndThePartysLastPokemonAreRefused() throws Exception {
        this.join("Brock", 0, "{Species:Eevee,Flags:untradeable}", "{Species:Eevee,Egg:true}", PIKACHU);
        assertTrue(this.run("Brock /pauct 1 5000 50").contains("the pokemon cannot be auctioned because he has the untradeable spec."));
        // The egg and Gary's only Pokémon pass the first send and are refused only at
        // confirmation, hence list with its two sends.
        assertTrue(this.list("Brock", "2 5000 50").contains("Unable to list the Pokemon in that slot!"));
        this.join("Gary", 0, PIKACHU);
        assertTrue(this.list("Gary", "1 5000 50").contains("Unable to list the Pokemon in that slot!"));
        this.join("Admin", 0);
        this.config(true, PA, "Untradeables can be auctioned");
        this.config(true, PA, "Enable extras category");
        this.list("Brock", "1 5000 50");
        // With both settings on, the listing goes through and its announcement shows the
        // untradeable state, as does the log entry after cancelling.
        assertTrue(this.seconds(2).contains("Untradeable: true"));
        this.run("Brock /pacancel");
        assertTrue(this.run("Admin /palog").contains("Untradeable: true"));
    }

    @Test
    void aSecondSendThatDiffersAborts() {
        this.ashAndMisty();
        this.run("Ash /pauct 1 5000 50");
        assertTrue(this.run("Ash /pauct 1 5000 60").contains("You didn't type the same command. Auction aborted."));
        this.run("Ash /pauct 1 5000 50");
        Pokemon first = this.party("Ash").get(0);
        // Swapping slots 1 and 2 keeps the command text but changes the Pokémon in slot 1, which
        // aborts; the send after an abort starts a new confirmation.
        this.party("Ash").set(0, this.party("Ash").get(1));
        this.party("Ash").set(1, first);
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("You didn't auction the same pokemon. Auction aborted"));
        assertTrue(this.run("Ash /pauct 1 5000 50").contains("Please confirm the auction"));
    }

    @Test
    void cooldownExemptionFullQueueAndOneAuctionPerPlayer() throws Exception {
        this.ashAndMisty();
        this.join("Admin", 0, PIKACHU, EEVEE, PIKACHU);
        this.list("Ash", "1 5000 50");
        this.run("Ash /pacancel");
        // The wait counts 300 seconds from the cancelled listing, or 299 if a second boundary
        // passed between the two sends.
        assertTrue(Pattern.compile("Please wait (299|300) seconds to reuse it!").matcher(this.list("Ash", "1 5000 50")).find());
        this.list("Admin", "1 5000 50");
        this.run("Admin /pacancel");
        // Admin relists at once, so the wait does not hold Admin back.
        assertTrue(this.list("Admin", "1 5000 50").contains("You have successfully listed the Pokemon for auction!"));
        // While Admin's auction is on, a second one from Admin is refused.
        assertTrue(this.list("Admin", "2 5000 50").contains("You already have an Auction queued"));
        this.config(1, PA, "Maximum queued auctions");
        // With the limit at one, Admin's auction fills the queue and Misty's listing is refused.
        assertTrue(this.list("Misty", "1 5000 50").contains("The queue is currently full, please wait and try again later!"));
    }
}
