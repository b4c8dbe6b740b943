/* Stand-in for Huawei HMS Core's JOS games kit (not available here): the signed-in game player, with
 * a sign time and a signature over the player id and that time. */
package com.huawei.hms.jos.games.player;

import java.util.UUID;

public class Player {
    private final String playerId;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return 1;
    }

    public String getPlayerSign() {
        return UUID.nameUUIDFromBytes((playerId + signTs).getBytes()).toString();
    }
}
