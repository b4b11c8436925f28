/*
 * Admin command for inspecting auction state. With an argument it sets the static
 * PixelAuction.debug flag. With none it prints the size of the auctions list, one line per entry
 * (id, seller UUID and the Pokemon's nickname), the list's toString and PixelAuction's current id.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixDebug extends CommandBase {

	@Override
	public String func_71517_b() {
		return "padebug";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return TextFormatting.RED + "/padebug";
	}

	@Override
	public List<String> func_71514_a() {
		return new ArrayList<>();
	}

	@Override
	public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) {
		if (!sender.func_70003_b(0, "pixelauction.command.debug")) {
			sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You don't have permission to execute this command."));
			return;
		}

		// Only the first argument is looked at. "enable" or "e", in any case, switches debug on,
		// and every other word switches it off, so a typo disables it.
		if(args.length >= 1) {
			if(args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("e")) {
				PixelAuction.debug = true;
				sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Debug enabled"));
			} else {
				PixelAuction.debug = false;
				sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Debug disabled"));
			}
			return;
		}	
		
		sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Auction list size : " + PixelAuction.getInstance().getAuctionsList().size()));
		// The isEmpty guard only skips the per-entry loop, and the summary lines after it are sent
		// in either case.
		if(!PixelAuction.getInstance().getAuctionsList().isEmpty())
			PixelAuction.getInstance().getAuctionsList().forEach((id, auction) -> sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Auction Id : " + id + " - " + auction.getSeller() + " - " + auction.getPokemonForSale().getNickname())));
		sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Auction list : " + PixelAuction.getInstance().getAuctionsList().toString()));
		sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Id : " + PixelAuction.getInstance().getId()));
	}
}
