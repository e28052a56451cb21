/*
 * One Robolectric test opens RankActivity from the 我 tab through MeTabTest.fromMe and reads its
 * list: a header row with the user's level and progress, then one row per level.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MeTabTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我 → 等级. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsMyLevelTheWayToTheNextAndAllLevels() throws Exception {
        // 650 points: 硕士 (from 500), 博士 from 1000
        RankActivity rank = MeTabTest.fromMe("13800000001", R.id.ll_rank, RankActivity.class);
        // The header needs 1000 − 650 = 350 more points to reach the next level. The bar is at 65,
        // matching 650 of 1000.
        RecyclerView list = rank.findViewById(R.id.rv);
        List<String> rows = MeTabTest.rows(list);
        assertEquals("硕士|还需要350个成就值达到下一个等级", rows.get(0));
        assertEquals(65, ((ProgressBar) list.getChildAt(0).findViewById(R.id.pb_socer)).getProgress());
        assertEquals(List.of("学童|0个成就值", "学士|100个成就值", "硕士|500个成就值", "博士|1000个成就值", "学神|3000个成就值"),
                rows.subList(1, rows.size()));
    }
}
