/*
 * Checks the memory screen on a 4096 MB device with 2560 MB in use, then runs a boost. During the
 * boost the free memory rises by 512 MB, which the result screen reports. The test also checks
 * that the screen's background matches the span between the progress ring's guidelines.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {

    @Test
    public void memoryBoostEndsOnMemoryClearedResult() {
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        // 2560 of 4096 MB is 62.5% in use, shown as 62%.
        assertEquals("62%", AppTestSupport.text(activity, R.id.usedRamText));
        assertEquals("2560 MB", AppTestSupport.text(activity, R.id.busyMemoryClean));
        assertEquals("4.1 GB", AppTestSupport.text(activity, R.id.runningProcessText));
        // the background spans the guidelines around the progress ring
        int span = activity.findViewById(R.id.progressBarBottomGuidelineMemory).getBottom()
                - activity.findViewById(R.id.progressBarTopGuidelineMemory).getTop();
        assertTrue(span > 0);
        // The span must be positive, so layout has run and a zero height cannot pass.
        assertEquals(span, activity.findViewById(R.id.backgroundMemory).getHeight());

        // the killed apps give back 512 MB, which the boost measures and reports
        AppTestSupport.setMemory(2048);
        activity.findViewById(R.id.memoryStartButton).performClick();
        // The boost passes through its action screen asynchronously, so the test waits for the
        // result instead of idling once.
        AppTestSupport.idleUntil(() -> AppTestSupport.topFragment(activity) instanceof ResultFragment);

        assertEquals(activity.getString(R.string.memory_cleared), activity.getSupportActionBar().getTitle());
        assertEquals("512 MB", AppTestSupport.text(activity, R.id.freedMemoryNumb));
        assertEquals("2048 MB", AppTestSupport.text(activity, R.id.busyMemoryClean));
        assertNotEquals("62%", AppTestSupport.text(activity, R.id.usedRamText));
    }
}
