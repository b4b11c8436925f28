/*
 * Runs /pahide, which toggles the calling player's id in the plugin's shared hide-messages
 * collection. Each call flips membership: an id that is present is removed and the player is told
 * messages are showing. An absent id is added and the player is told they are hidden.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixAuctionSilenceCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "pahide";
    }

    @Override
    public String func_71518_a(final ICommandSender sender) {
        return TextFormatting.RED + "/pahide";
    }

    @Override
    public List<String> func_71514_a() {
        return new ArrayList<String>();
    }

    @Override
    public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) {
        if (!sender.func_70003_b(0, "pixelauction.command.hide")) {
            sender.func_145747_a(new TextComponentString("You don't have permission to execute this command."));
            return;
        }
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString("You need to be a player to execute this command."));
            return;
        }
        final EntityPlayerMP player = (EntityPlayerMP) sender;
        // The contains test picks the branch, so calling twice brings the player back to the
        // starting state.
        if (PixelAuction.getInstance().getHideMessages().contains(player.func_110124_au())) {
            PixelAuction.getInstance().getHideMessages().remove(player.func_110124_au());
            player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Auction Messages now SHOWING"));
        } else {
            PixelAuction.getInstance().getHideMessages().add(player.func_110124_au());
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Auction Messages now HIDDEN"));
        }
    }
}
