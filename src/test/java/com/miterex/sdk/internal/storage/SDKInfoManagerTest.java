package com.miterex.sdk.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miterex.sdk.model.req.BusinessReq;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKInfoManagerTest {

    @Test
    public void theQueueKeepsEveryLogAndEmptiesWhenRead() {
        SDKInfoManager queue = SDKInfoManager.getInstance();
        queue.initialize(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            BusinessReq req = new BusinessReq("e" + i, "s1", "Hero", "r42");
            // The first two logs have no session, which shows a missing session does not drop a
            // log.
            req.setSessionID(i == 2 ? "S" : null);
            queue.addNewLog(req);
        }
        List<BusinessReq> logs = queue.getAllLog();
        // Every added log comes back, in insertion order.
        assertEquals(3, logs.size());
        assertEquals("e0", logs.get(0).getLogType());
        BusinessReq last = logs.get(2);
        assertEquals("e2 S Hero", last.getLogType() + " " + last.getSessionID() + " " + last.getValues().get("roleName"));
        // getAllLog empties the queue, so a second read returns nothing.
        assertTrue(queue.getAllLog().isEmpty());
    }
}
