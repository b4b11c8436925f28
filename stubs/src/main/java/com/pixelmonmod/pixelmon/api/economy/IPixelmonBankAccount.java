/* Stand-in for Pixelmon's IPixelmonBankAccount, not the real interface. */
package com.pixelmonmod.pixelmon.api.economy;

import java.util.UUID;

public interface IPixelmonBankAccount {
    int getMoney();

    void setMoney(int money);

    UUID getOwnerUUID();
}
