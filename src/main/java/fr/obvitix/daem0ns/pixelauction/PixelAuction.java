/*
 * This is the server-side Forge mod entry point. It loads or creates a HOCON config, registers the
 * auction commands and runs a queue of Pokémon auctions from the server tick. Forge calls the
 * handlers in order: pre-init registers this object on the event bus, init sets the singleton,
 * writes defaults if the config file is missing and then loads it, server-starting registers
 * commands, and server-started opens the tick gate. Once a second the tick handler counts down
 * only the oldest queued auction, sells it when it reaches -1 and drops finished sellers. Other
 * classes reach the shared maps, lists and config through the static instance.
 */
package fr.obvitix.daem0ns.pixelauction;

import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;

import fr.obvitix.daem0ns.pixelauction.auctions.PokemonAuction;
import fr.obvitix.daem0ns.pixelauction.commands.PixAuctionCancelCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixAuctionCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixAuctionLogCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixAuctionLogGiveCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixAuctionSilenceCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixBidCommand;
import fr.obvitix.daem0ns.pixelauction.commands.PixDebug;
import fr.obvitix.daem0ns.pixelauction.commands.PixReload;
import fr.obvitix.daem0ns.pixelauction.commands.PixRestore;
import fr.obvitix.daem0ns.pixelauction.utils.CommandCooldown;
import fr.obvitix.daem0ns.pixelauction.utils.Utils;

import info.pixelmon.repack.ninja.leaping.configurate.commented.CommentedConfigurationNode;
import info.pixelmon.repack.ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import info.pixelmon.repack.ninja.leaping.configurate.loader.ConfigurationLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.Logger;

/**
 * serverSideOnly with acceptableRemoteVersions "*" lets clients without this mod join. The
 * dependency string makes Forge load pixelmon before this mod and refuse to start without it.
 */
@Mod(modid = "pixelauction", name = "Pixel Auction", version = "1.2.3", acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]", dependencies = "required-after:pixelmon",
        serverSideOnly = true)
public class PixelAuction {

    private Logger logger;
    /**
     * The path is relative to the server's working directory.
     */
    private File defaultConfig = new File("./config/pixelauction", "pixelauction.conf");
    /**
     * The loader is built once for that path, and onInit uses it both to save defaults and to read
     * the file back.
     */
    private ConfigurationLoader<CommentedConfigurationNode> configurationLoader = HoconConfigurationLoader.builder().setPath(this.defaultConfig.toPath()).build();
    /**
     * This stays unset until onInit loads the file, so nothing may read it before init.
     */
    private CommentedConfigurationNode configurationNode;

    /**
     * Forge injects this field, and onInit also assigns it, so getInstance works from init onward.
     */
    @Mod.Instance("pixelauction")
    private static PixelAuction instance;
    /**
     * Auctions are keyed by seller UUID, so a seller can have at most one entry. Insertion order
     * matters: the tick handler treats the first entry as the running auction and the rest as the
     * queue.
     */
    private LinkedHashMap<UUID, PokemonAuction> currentAuctions = new LinkedHashMap<>();
    private Map<UUID, CommandCooldown> commandCooldowns = new ConcurrentHashMap<>();
    /**
     * This holds seller UUIDs whose auctions have ended and that still need removing from
     * currentAuctions. Copy-on-write lets the tick loop remove entries while iterating, because
     * the iterator walks a snapshot.
     */
    private List<UUID> finishedAuctions = new CopyOnWriteArrayList<>();

    /**
     * A player's entry is dropped when they log out, so it does not outlive the session.
     */
    private List<UUID> hideMessages = new ArrayList<>();
    private HashMap<Integer, PokemonAuction> auctions = new HashMap<>();
    private HashMap<UUID, ArrayList<String>> confirm = new HashMap<>();
    /**
     * This is a counter exposed through getId/setId; nothing in this class changes it.
     */
    private int id = 0;
    public static File pixelAuctionLog;
    public static boolean debug = false;

    /**
     * These are the default seconds-left values that trigger an auction message. The tick handler
     * uses them when the configured list is empty or cannot be read, and their last element (2)
     * also acts as a threshold below which every second is announced.
     */
    public List<Integer> messageTimeList = Lists.newArrayList(60, 45, 30, 15, 5, 2);

    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent event) throws FileNotFoundException, UnsupportedEncodingException {
        this.logger = event.getModLog();
        // Registering here routes the @SubscribeEvent methods onTick and onPlayerQuit to this
        // object.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void onInit(FMLInitializationEvent event) throws FileNotFoundException, UnsupportedEncodingException {
        PixelAuction.instance = this;
        try {
            if (!this.defaultConfig.exists()) {
                // mkdir creates only the last directory, so ./config must already exist for this
                // to succeed.
                if (!this.defaultConfig.getParentFile().exists()) {
                    this.defaultConfig.getParentFile().mkdir();
                }
                this.defaultConfig.createNewFile();
                // Loading the freshly created empty file gives an empty root node. The defaults
                // below are then set on it by path.
                this.setConfigurationNode(this.configurationLoader.load());
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Bid amount+bid (true) or just the bid (false)").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Command wait time (seconds)").setValue(300);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Enable extras category").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Maximum queued auctions").setValue(10);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Maximum auctions duration (seconds)").setValue(60);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Maximum cancelling duration (seconds)").setValue(30);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Auctions messages time left").setValue(this.messageTimeList);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Minimum auction price").setValue(50);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Minimum bid increment").setValue(50);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Maximum bid increment").setValue(500);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Allow Egg sales").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "Untradeables can be auctioned").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "tax", "enable").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "enable").setValue(true);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "percentage amount").setValue(10.0D);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "tax", "percentage", "on base price (true) or final price (false)").setValue(false);
                this.getConfigurationNode().getNode("PixelAuction Configuration", "tax", "amount").setValue(100);
                this.getConfigurationNode().getNode("PixelAuction Configuration").setComment("For any issues/suggestions, ask JohnSample or the reforged Team.");
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.enable").setValue(true);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.base").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.ivs.price").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.ivs.min-iv").setValue(28);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.legends").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.ultrabeast").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.shiny").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "min-pricing.hidden-ability").setValue(5000.00);
                this.getConfigurationNode().getNode("Pokemon Configuration", "force-config-value").setValue(true);
                // The defaults are written to disk first, and the reload below makes the in-memory
                // node match the file in both branches.
                this.configurationLoader.save(this.configurationNode);
            }
            this.setConfigurationNode(this.configurationLoader.load());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // createNewFile below needs ./logs to exist already and leaves any existing log untouched.
        PixelAuction.pixelAuctionLog = new File("./logs", "PixelAuction.log");
        if (!PixelAuction.pixelAuctionLog.exists()) {
            try {
                PixelAuction.pixelAuctionLog.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Mod.EventHandler
    public void onServerStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new PixAuctionCommand());
        event.registerServerCommand(new PixBidCommand());
        event.registerServerCommand(new PixAuctionCancelCommand());
        event.registerServerCommand(new PixAuctionSilenceCommand());
        event.registerServerCommand(new PixAuctionLogCommand());
        event.registerServerCommand(new PixAuctionLogGiveCommand());
        event.registerServerCommand(new PixDebug());
        event.registerServerCommand(new PixRestore());
        event.registerServerCommand(new PixReload());
    }

    /**
     * This counts server ticks between countdown steps. Ticks are ignored until started is set
     * when the server finishes starting.
     */
    private int time = 0;
    private boolean started;

    @Mod.EventHandler
    public void onServerStarted(FMLServerStartedEvent event) throws InterruptedException, ExecutionException, TimeoutException {
        this.started = true;
    }

    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent event) {
        if (!this.started) {
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            // Runs the auction countdown once every 20 ticks (one second)
            if (this.time >= 20) {
                if (!PixelAuction.getInstance().getCurrentAuctions().isEmpty()) {
                    // Only the first entry of the insertion-ordered map counts down, so queued
                    // auctions wait until the one ahead of them is removed.
                    final PokemonAuction pokemonAuction = PixelAuction.getInstance().getCurrentAuctions().entrySet().iterator().next().getValue();
                    // A seller already marked finished is not counted down again before the
                    // removal loop below runs.
                    if (!PixelAuction.getInstance().getFinishedAuctions().contains(pokemonAuction.getSeller())) {
                        // Example: an auction at 1 becomes 0 here and can only trigger a message.
                        // On the next second it becomes -1 and is sold.
                        final int newTime = pokemonAuction.getAuctionTime() - 1;
                        pokemonAuction.setAuctionTime(newTime);
                        // A value already at or below -2 marks the auction finished without
                        // selling it.
                        if (newTime <= -2) {
                            PixelAuction.getInstance().getFinishedAuctions().add(pokemonAuction.getSeller());
                        } else {
                            if (newTime == -1) {
                                pokemonAuction.sellPokemon();
                                PixelAuction.getInstance().getFinishedAuctions().add(pokemonAuction.getSeller());
                            } else {
                                try {
                                    // The configured list is read again on every check. Example
                                    // with the default list 60,45,30,15,5,2: a message goes out at
                                    // 60, 45, 30, 15 and 5, and at every second from 2 down to 0,
                                    // because values not above the last element also match.
                                    if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Auctions messages time left").getList(TypeToken.of(Integer.class)).size() != 0) {
                                        if (PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Auctions messages time left")
                                                .getList(TypeToken.of(Integer.class)).contains(newTime) ||
                                                newTime <= PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Auctions messages time left").getList(TypeToken.of(Integer.class))
                                                        .get(PixelAuction.getInstance().getConfigurationNode().getNode("PixelAuction Configuration", "Auctions messages time left")
                                                                .getList(TypeToken.of(Integer.class))
                                                                .size() - 1)) {

                                            pokemonAuction.sendAuctionMessage();
                                        }
                                    } else {
                                        // With an empty configured list, the built-in
                                        // messageTimeList gives the same rule.
                                        if (PixelAuction.getInstance().messageTimeList.contains(newTime) ||
                                                newTime <= PixelAuction.getInstance().messageTimeList.get(PixelAuction.getInstance().messageTimeList.size() - 1)) {
                                            pokemonAuction.sendAuctionMessage();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while reading the configured list, including a
                                    // missing config node, falls back to the built-in list.
                                    if (PixelAuction.getInstance().messageTimeList.contains(newTime) ||
                                            newTime <= PixelAuction.getInstance().messageTimeList.get(PixelAuction.getInstance().messageTimeList.size() - 1)) {
                                        pokemonAuction.sendAuctionMessage();
                                    }
                                }

                            }
                        }
                    }
                    // This drains every UUID in the finished list, including ones added elsewhere,
                    // but only on seconds when some auction is present.
                    if (!PixelAuction.getInstance().getFinishedAuctions().isEmpty()) {
                        for (final UUID uuid : PixelAuction.getInstance().getFinishedAuctions()) {
                            PixelAuction.getInstance().getCurrentAuctions().remove(uuid);
                            PixelAuction.getInstance().getFinishedAuctions().remove(uuid);
                        }
                    }
                }
                // After the reset and the increment below, time is 1, so the next countdown step
                // comes 20 ticks after this one.
                this.time = 0;
            }
            this.time++;

        }
    }

    @Mod.EventHandler
    public void onServerStop(FMLServerStoppingEvent event) {
        // Shutdown work is delegated to Utils.handleServerStop.
        Utils.handleServerStop();

    }

    @SubscribeEvent
    public void onPlayerQuit(PlayerEvent.PlayerLoggedOutEvent event) {
        // The cast assumes the logged-out player is a server-side player, which holds for this
        // server-only mod.
        Utils.returnPlayerPokemon((EntityPlayerMP) event.player);
        // The player's entry is removed from hideMessages, so the setting does not carry over to
        // their next login.
        if (PixelAuction.getInstance().getHideMessages().contains(event.player.func_110124_au())) {
            PixelAuction.getInstance().getHideMessages().remove(event.player.func_110124_au());
        }
    }

    public Logger getLogger() {
        return this.logger;
    }

    /**
     * This returns the Forge-injected or init-assigned instance, and stays unset before that.
     */
    public static PixelAuction getInstance() {
        return instance;
    }

    public Map<UUID, CommandCooldown> getCommandCooldowns() {
        return this.commandCooldowns;
    }

    public LinkedHashMap<UUID, PokemonAuction> getCurrentAuctions() {
        return this.currentAuctions;
    }

    public List<UUID> getFinishedAuctions() {
        return this.finishedAuctions;
    }

    public CommentedConfigurationNode getConfigurationNode() {
        return this.configurationNode;
    }

    public void setConfigurationNode(CommentedConfigurationNode configurationNode) {
        this.configurationNode = configurationNode;
    }

    public ConfigurationLoader<CommentedConfigurationNode> getConfigurationLoader() {
        return this.configurationLoader;
    }

    public List<UUID> getHideMessages() {
        return this.hideMessages;
    }

    public MinecraftServer getServer() {
        // The server is fetched from Forge on every call rather than cached.
        return FMLCommonHandler.instance().getMinecraftServerInstance();
    }

    public HashMap<Integer, PokemonAuction> getAuctionsList() {
        return this.auctions;
    }

    public void setAuctionsList(HashMap<Integer, PokemonAuction> auct) {
        // This replaces the map reference, so holders of the previous map no longer see updates.
        this.auctions = auct;
    }

    public HashMap<UUID, ArrayList<String>> getConfirm() {
        return this.confirm;
    }

    public void setConfirm(HashMap<UUID, ArrayList<String>> confirm) {
        // This swaps in a new confirm map; earlier references keep the old contents.
        this.confirm = confirm;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
