/*
 * Handles a player's bid on the running Pokemon auction. After the permission, player and
 * ownership checks, it takes the first entry of the plugin's current-auction map and works out the
 * bid amount. It checks that amount against the bidder's Pixelmon bank balance and the auction's
 * price and increment limits, then hands it to PokemonAuction.incrementBid. A config flag sets
 * what the amount means: when true it is a raise added on top of the current price, and when false
 * it is the new total price. The config node is read again on every call, so a reload changes the
 * rules for the next bid.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import com.pixelmonmod.pixelmon.Pixelmon;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;
import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixBidCommand extends CommandBase {
	
	@Override
	public String func_71517_b() {
		return "pabid";
	}

	@Override
	public String func_71518_a(final ICommandSender sender) {
		return TextFormatting.RED + "/pabid <bid> <id>";
	}

	@Override
	public List<String> func_71514_a() {
		return new ArrayList<>();
	}

	@Override
	public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) throws CommandException {
		if (!sender.func_70003_b(0, "pixelauction.command.bid")) {
			sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
			return;
		}

		if (!(sender instanceof EntityPlayerMP)) {
			sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
			return;
		}

		// With exactly two arguments, the second is parsed as an auction id, and the bid is
		// refused if that id is a key of the auctions list. Non-numeric text makes func_175755_a
		// throw a CommandException, which leaves this method.
		if(args.length == 2) {
			if(PixelAuction.getInstance().getAuctionsList().containsKey(func_175755_a(args[1]))) {
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot bid on a finished auction!"));
				return;
			}
				
		}
		
		if (PixelAuction.getInstance().getCurrentAuctions().isEmpty()) {
			Utils.debug(sender, this.getClass().getCanonicalName(), "no auction ? " + PixelAuction.getInstance().getCurrentAuctions().isEmpty() + ((!PixelAuction.getInstance().getCurrentAuctions().isEmpty()) ? " - " + PixelAuction.getInstance().getCurrentAuctions().toString() : ""));
			sender.func_145747_a(new TextComponentString(TextFormatting.RED + "There are no auctions in place currently!"));
			return;
		}
		
		// The bid always targets the first entry the current-auctions map iterates to, and the id
		// argument takes no part in choosing it. The isEmpty check above guarantees that next()
		// has an element.
		PokemonAuction currentAuction = PixelAuction.getInstance().getCurrentAuctions().entrySet().iterator().next().getValue();
		UUID seller = currentAuction.getSeller();
		EntityPlayerMP source = (EntityPlayerMP) sender;
		// Seller and bidder are compared by the string form of their UUIDs, ignoring case.
		if (seller.toString().equalsIgnoreCase(source.func_110124_au().toString())) {
			Utils.debug(sender, this.getClass().getCanonicalName(), "Your auction ? " + seller.toString().equalsIgnoreCase(source.func_110124_au().toString()) + (!seller.toString().equalsIgnoreCase(source.func_110124_au().toString()) ? " - " + seller.toString() : ""));
			source.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot bid on your own Pokemon!"));
			return;
		}
		
		// The null check covers an auction with no bid yet, where any player other than the seller
		// may bid.
		if(currentAuction.getHighestBidder() != null && currentAuction.getHighestBidder().toString().equalsIgnoreCase(source.func_110124_au().toString())) {
			Utils.debug(sender, this.getClass().getCanonicalName(), "Highest bidder ? " + (currentAuction.getHighestBidder() != null && currentAuction.getHighestBidder().toString().equalsIgnoreCase(source.func_110124_au().toString())) + ((currentAuction.getHighestBidder() != null && currentAuction.getHighestBidder().toString().equalsIgnoreCase(source.func_110124_au().toString())) ? "" : " - " + currentAuction.getHighestBidder().toString() ));
			source.func_145747_a(new TextComponentString(TextFormatting.RED + "You are already the highest bidder!"));
			return;
		}
		
		// With no argument, the bid defaults to the smallest one accepted. With price 100 and
		// increment 10, it is 10 when the flag is true and 110 when it is false. Any other
		// argument count reads the first argument as the amount.
		int bid = 0;
		if(args.length == 0)
			bid = currentAuction.getBidIncrement() + (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean() ? 0 : currentAuction.getPrice());
		else
			bid = func_175755_a(args[0]);


		// Flag true means the bid is a raise. The player must hold price + bid, and the raise must
		// lie between the auction's increment and the configured maximum. With price 100,
		// increment 10, maximum 50 and balance 130, a bid of 20 passes, since 130 - 120 >= 0.
		if(PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").getBoolean()) { 
			if(Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() - (currentAuction.getPrice() + bid) < 0) {
				Utils.debug(source, this.getClass().getCanonicalName(), "Enough to bid ? " + (Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() - (currentAuction.getPrice() + bid) >= 0) + " - money : " + Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() + " price : " + currentAuction.getPrice() + " bid : " + bid);
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "You don't have enough money to bid on this auction!"));
				return;
			}
				
			if (bid < currentAuction.getBidIncrement()) {
				Utils.debug(source, this.getClass().getCanonicalName(), "Bid ? " + bid + " < " + currentAuction.getBidIncrement());
			    source.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction has a minimum bid increment of $" + currentAuction.getBidIncrement() + " please increase your bid!"));
				return;
			}
			
			if(bid > PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").getInt()) {
			    source.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction has a maximum bid increment of $" + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").getInt() + " please decrease your bid!"));
				return;
			}
		} else {
			// Flag false means the bid is the new total, so the raise checked against the
			// increment and the maximum is bid - price. With price 100, increment 10 and maximum
			// 50, a bid of 105 fails the increment check (raise 5) and 160 fails the maximum
			// (raise 60).
			if (bid < currentAuction.getPrice()) {
				Utils.debug(source, this.getClass().getCanonicalName(), "Bid ? " + bid + " < " + currentAuction.getPrice());
				source.func_145747_a(new TextComponentString(TextFormatting.RED + "You can't bid a lower amount than actual price!"));
				return;
			}
			
			// Only the bid itself must be covered here, since it already includes the price.
			if(Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() - bid < 0) {
				Utils.debug(source, this.getClass().getCanonicalName(), "Enough to bid ? " + (Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() - bid >= 0) + " - money : " + Pixelmon.moneyManager.getBankAccount(source.func_110124_au()).get().getMoney() + " price : " + currentAuction.getPrice() + " bid : " + bid);
                source.func_145747_a(new TextComponentString(TextFormatting.RED + "You don't have enough money to bid on this auction!"));
				return;
			}

			if(bid - currentAuction.getPrice() < currentAuction.getBidIncrement()) {
				Utils.debug(source, this.getClass().getCanonicalName(), "Bid ? " + bid + " < " + currentAuction.getBidIncrement());
				source.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction has a minimum bid increment of $" + currentAuction.getBidIncrement() + " please increase your bid!"));
				return;
			}
			
			if(bid - currentAuction.getPrice() > PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").getInt()) {
				source.func_145747_a(new TextComponentString(TextFormatting.RED + "This auction has a maximum bid increment of $" + PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").getInt() + " please decrease your bid!"));
				return;
			}
			
		}

		// Applying the bid is left to PokemonAuction, and nothing more happens in this command
		// whether it reports true or false.
		if (currentAuction.incrementBid(source.func_110124_au(), bid))
			return;
	}
}
