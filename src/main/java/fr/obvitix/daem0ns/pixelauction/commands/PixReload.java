/*
 * Reloads the plugin configuration from disk by loading a fresh node through PixelAuction's
 * configuration loader and installing it. Commands that read the node on each call, such as the
 * bid command, then pick up the new values.
 */
package fr.obvitix.daem0ns.pixelauction.commands;

import fr.obvitix.daem0ns.pixelauction.PixelAuction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PixReload extends CommandBase {

	@Override
	public String func_71517_b() {
		return "pareload";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return TextFormatting.RED + "/pareload";
	}

	@Override
	public List<String> func_71514_a() {
		return new ArrayList<>();
	}

	@Override
	public void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) {
		try {
			PixelAuction.getInstance().setConfigurationNode(PixelAuction.getInstance().getConfigurationLoader().load());
		    sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "You successfully reload the config."));
		} catch (IOException e) {
		    // On an IOException the setter is never reached, so the previously loaded node stays
		    // in use, and the stack trace goes to the server output.
		    sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Something goes wrong while reloading the config. Please check server logs."));
		    e.printStackTrace();
		}
	}

}
