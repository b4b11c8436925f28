/*
 * Runs /pauct, which lists a party Pokemon for auction in two passes. Each call runs the same
 * checks on permission, sender type, argument count, slot, price and bid increment against values
 * read from the plugin's configuration node. The first valid call stores the arguments and the
 * Pokemon's UUID in the shared confirm map, keyed by the player's id. The second call must repeat
 * the same arguments for the same Pokemon. Only then does it check the cooldown and queue, and
 * build a PokemonAuction for the slot.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.utils.CommandCooldown;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixAuctionCommand extends CommandBase {

    /**
     * Returns the command word, matching the one shown in the usage text.
     */
    @Override
    public String func_71517_b() {
        return "pauct";
    }

    /**
     * The usage text is also sent back when the argument count is wrong.
     */
    @Override
    public String func_71518_a(final ICommandSender sender) {
        return TextFormatting.RED + "/pauct <slot> <price> <bidIncrement>";
    }

    @Override
    public List<String> func_71514_a() {
        return new ArrayList<String>();
    }

    /**
     * Each failed check sends a red message and returns. The failures before the confirm map is
     * used change no state; the two mismatch branches also drop the pending confirmation.
     */
    @Override
    public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) throws CommandException {
        if (!sender.func_70003_b(0, "pixelauction.command.auction")) {
            sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
            return;
        }
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
            return;
        }
        if (args.length != 3) {
            sender.func_145747_a(new TextComponentString(this.func_71518_a(sender)));
            return;
        }
        // All three arguments are read as integers before any range check. The slot is 1-based and
        // becomes party index slot - 1, so slot 1 is index 0.
        final int slot = func_175755_a(args[0]);
        final int price = func_175755_a(args[1]);
        final int incrementation = func_175755_a(args[2]);
        final EntityPlayerMP source = (EntityPlayerMP) sender;
        if (slot < 1 || slot > 6) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid slot number, must be 1-6!"));
            return;
        }
        // A null party entry means the slot is empty. Later lines call methods on the same entry
        // without a null test, so this check must stay ahead of them.
        if (Pixelmon.storageManager.getParty(source.func_110124_au()).get(slot - 1) == null) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "You have no Pokemon in this slot."));
            return;
        }
        // Both price floors apply, so the stricter one decides. With a configured minimum of 100,
        // a price of 0 fails here and a price of 50 fails the next test.
        if (price <= 0) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid price, must be above $0!"));
            return;
        }
        if (price < PixelAuction.getInstance().getConfigurationNode()
                .getNode("PixelAuction Configuration", "Minimum auction price").getInt()) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid price, must be above the minimum price ($" + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Minimum auction price").getInt() + ") !"));
            return;
        }
        // When per-Pokemon pricing is on, Utils.checkPrice gives a floor for this Pokemon, and
        // with force-config-value also on the price must equal it exactly. Example: a floor of 500
        // and a price of 600 passes the first test but fails the second when forcing is on.
        if (PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.enable").getBoolean()) {
            final Pokemon pokemon = Pixelmon.storageManager.getParty(source.func_110124_au()).get(slot - 1);
            final int priceconfig = Utils.checkPrice(pokemon);
            if (price < priceconfig) {
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid price, must be above or equals to " + priceconfig));
                return;
            }
            if (price != priceconfig && PixelAuction.getInstance().getConfigurationNode().getNode("Pokemon Configuration", "force-config-value").getBoolean()) {
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid price, need to be set as :" + priceconfig));
                return;
            }
        }
        // Together with the next check, this keeps the increment within the configured minimum and
        // maximum, both ends allowed. With 10 and 100, the values 10 and 100 pass, and 9 and 101
        // are rejected.
        if (incrementation < PixelAuction.getInstance().getConfigurationNode()
                .getNode("PixelAuction Configuration", "Minimum bid increment").getInt()) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid bid incrementation, must be above $" + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Minimum bid increment").getInt() + "!"));
            return;
        }
        if (incrementation > PixelAuction.getInstance().getConfigurationNode()
                .getNode("PixelAuction Configuration", "Maximum bid increment").getInt()) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid bid incrementation, must be below $" + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").getInt() + "!"));
            return;
        }
        // When untradeables are not allowed, a Pokemon carrying the "untradeable" spec flag is
        // refused.
        if (!PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Untradeables can be auctioned").getBoolean() && Pixelmon.storageManager.getParty(source.func_110124_au()).get(slot - 1).hasSpecFlag("untradeable")) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid pokemon, the pokemon cannot be auctioned because he has the untradeable spec."));
            return;
        }
        // The tax block only sends a notice: a percentage or a flat amount. The wording "base" or
        // "final" comes from the on-base-price flag. No money is moved in this method.
        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "enable").getBoolean()) {
            final String type = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "on base price (true) or final price (false)").getBoolean() ? "base auction price" : "final auction price";
            if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "enable").getBoolean()) {
                final float percentage = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "percentage amount").getFloat();
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "You will be taxed for auctioning this pokemon by " + percentage + "% of the " + type + " price."));
            } else {
                final float amount = PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "tax", "amount").getFloat();
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "You will be taxed for auctioning this pokemon by " + amount + "$ on the " + type + "."));
            }
        }
        // First pass: with no pending entry, store the arguments as "slot/price/increment" (for
        // example "2/500/10") along with the slot's Pokemon UUID, then ask the player to send the
        // command again.
        if (!PixelAuction.getInstance().getConfirm().containsKey(source.func_110124_au())) {
            final ArrayList<String> list = new ArrayList<String>();
            final String cmd = slot + "/" + price + "/" + incrementation;
            final String uuid = Pixelmon.storageManager.getParty(source.func_110124_au()).get(slot - 1).getUUID().toString();
            list.add(cmd);
            list.add(uuid);
            PixelAuction.getInstance().getConfirm().put(source.func_110124_au(), list);
            source.func_145747_a(new TextComponentString(TextFormatting.GOLD + "Please confirm the auction by resending the command."));
            return;
        }
        // Second pass: the stored string must equal the new arguments. Any difference aborts and
        // removes the entry, so the next call starts a new first pass.
        final ArrayList<String> list = PixelAuction.getInstance().getConfirm().get(source.func_110124_au());
        final String cmd = list.get(0);
        final String uuid = list.get(1);
        if (!cmd.equals(slot + "/" + price + "/" + incrementation)) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "You didn't type the same command. Auction aborted."));
            PixelAuction.getInstance().getConfirm().remove(source.func_110124_au());
            return;
        }
        // The UUID check catches a different Pokemon placed in the same slot between the two
        // calls.
        if (!uuid.equals(Pixelmon.storageManager.getParty(source.func_110124_au()).get(slot - 1).getUUID().toString())) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "You didn't auction the same pokemon. Auction aborted"));
            PixelAuction.getInstance().getConfirm().remove(source.func_110124_au());
            return;
        }
        // The entry is removed before the cooldown and queue checks, so a rejection there means
        // the player has to confirm again.
        PixelAuction.getInstance().getConfirm().remove(source.func_110124_au());
        // The cooldown stays null for players holding the exemptCD permission, so no timestamp is
        // ever recorded for them.
        CommandCooldown cooldown = null;
        if (!source.func_70003_b(0, "pixelauction.exemptCD")) {
            if (PixelAuction.getInstance().getCommandCooldowns().containsKey(source.func_110124_au())) {
                cooldown = PixelAuction.getInstance().getCommandCooldowns().get(source.func_110124_au());
                // Seconds since the last listing. Example: last time 1000, now 1030, wait 60 gives
                // time 30, so the player is rejected and told to wait 30 seconds.
                final int time = (int) (System.currentTimeMillis() / 1000L - cooldown.getUnixTime());
                if (time < PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Command wait time (seconds)").getInt()) {
                    source.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot use this command so frequently. Please wait " + (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Command wait time (seconds)").getInt() - time) + " seconds to reuse it!"));
                    return;
                }
            } else {
                // A first-time player gets a record with time 0, so the elapsed time is huge and
                // the wait is passed. The real time is written only after a successful listing.
                cooldown = new CommandCooldown(source.func_110124_au(), 0L);
                PixelAuction.getInstance().getCommandCooldowns().put(source.func_110124_au(), cooldown);
            }
        }
        // The current-auctions map, keyed by seller id, serves as the queue. It is checked only
        // when it is non-empty: its size must stay below the configured maximum, and each seller
        // may hold one entry.
        if (!PixelAuction.getInstance().getCurrentAuctions().isEmpty()) {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Another auction is already in place, you will be added to the queue!"));
            if (PixelAuction.getInstance().getCurrentAuctions().size() >= PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum queued auctions").getInt()) {
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "The queue is currently full, please wait and try again later!"));
                return;
            }
            if (PixelAuction.getInstance().getCurrentAuctions().containsKey(source.func_110124_au())) {
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "You already have an Auction queued, please cancel your current auction or wait to list another!"));
                return;
            }
        }
        // setupAuction(slot) decides success. The cooldown time is updated only on success, so a
        // failed listing does not start the wait.
        if (new PokemonAuction(source.func_110124_au(), System.currentTimeMillis() / 1000L, price, incrementation).setupAuction(slot)) {
            if (cooldown != null) {
                cooldown.setUnixTime(System.currentTimeMillis() / 1000L);
            }
            source.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You have successfully listed the Pokemon for auction!"));
        } else {
            source.func_145747_a(new TextComponentString(TextFormatting.RED + "Unable to list the Pokemon in that slot!"));
        }
    }
}
