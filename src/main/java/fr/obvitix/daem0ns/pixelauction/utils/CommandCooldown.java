package fr.obvitix.daem0ns.pixelauction.utils;

import java.util.UUID;

/**
 * The last successful listing of a player, in seconds since the epoch, used for the /pauct wait
 * time.
 */
public class CommandCooldown {
    private UUID player; // UUID of the player the cooldown belongs to
    private long unixTime; // Second of the player's last successful listing

    public CommandCooldown(UUID player, long unixTime) {
        this.player = player;
        this.unixTime = unixTime;
    }

    public long getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(long unixTime) {
        this.unixTime = unixTime;
    }
}
