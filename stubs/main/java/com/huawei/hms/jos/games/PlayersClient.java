/* Stand-in for Huawei HMS Core's JOS games kit (not available here): the player of the HUAWEI ID that
 * the stand-in sign-in signed in; fails while nobody is signed in. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(HuaweiIdAuthManager.SIGN_IN_REQUIRED)));
        }
        return new Task<>(new Player(account.getOpenId()), null);
    }
}
