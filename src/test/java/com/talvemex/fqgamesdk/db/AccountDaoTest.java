/*
 * Checks account storage in AccountDao. saveAccount inserts a row, or updates the row for an
 * existing uid, and queryAllAccounts returns rows newest first. Rows are filtered by a per-run uid
 * prefix, so accounts left in the shared database by other tests do not change the counts.
 */
package com.talvemex.fqgamesdk.db;

import static org.junit.Assert.assertEquals;

import com.talvemex.fqgamesdk.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {
    /**
     * Walks every stored row through AccountCursor, keeps those whose uid starts with prefix in
     * query order, and closes the cursor at the end.
     */
    private static List<AccountInfo> mine(String prefix) {
        List<AccountInfo> out = new ArrayList<>();
        AccountCursor c = new AccountCursor(AccountDao.queryAllAccounts());
        while (c.moveToNext()) {
            if (c.getAccountInfo().getUid().startsWith(prefix)) out.add(c.getAccountInfo());
        }
        c.close();
        return out;
    }

    @Test // saving an existing uid updates its row and makes it the newest; the list runs newest first
    public void savesUpdatesByUidAndListsNewestFirst() throws Exception {
        String p = "dao" + System.nanoTime();
        AccountDao.saveAccount(p + "1", "first", "pw1", "t1", "1", "");
        // Pauses between saves so the order by recency is unambiguous.
        Thread.sleep(5);
        AccountDao.saveAccount(p + "2", "second", "pw2", "t2", "2", "555");
        assertEquals(p + "2", mine(p).get(0).getUid());
        Thread.sleep(5);
        // Re-saving uid 1 replaces all of its fields and moves it ahead of uid 2, still leaving
        // two rows.
        AccountDao.saveAccount(p + "1", "first", "pw9", "t9", "3", "777");
        List<AccountInfo> list = mine(p);
        assertEquals(2, list.size());
        AccountInfo a = list.get(0);
        assertEquals(p + "1|first|pw9|t9|3|777", String.join("|", a.getUid(), a.getAccount(), a.getPwd(),
                a.getToken(), a.getLoginType(), a.getPhone()));
        assertEquals("second", list.get(1).getAccount());
    }
}
