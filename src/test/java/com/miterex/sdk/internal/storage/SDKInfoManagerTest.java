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
    public void theQueueKeepsTheNewest200AndEmptiesWhenRead() {
        SDKInfoManager queue = SDKInfoManager.getInstance();
        queue.initialize(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 201; i++) {
            BusinessReq req = new BusinessReq("e" + i, "s1", "Hero", "r42");
            req.setSessionID(i == 200 ? "S" : null);
            queue.addNewLog(req);
        }
        List<BusinessReq> logs = queue.getAllLog();
        assertEquals(200, logs.size());
        assertEquals("e1", logs.get(0).getLogType());
        BusinessReq last = logs.get(199);
        assertEquals("e200 S Hero", last.getLogType() + " " + last.getSessionID() + " " + last.getValues().get("roleName"));
        assertTrue(queue.getAllLog().isEmpty());
    }
}
