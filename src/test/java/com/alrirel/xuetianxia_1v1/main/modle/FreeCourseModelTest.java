/*
 * Calls FreeCourseModelImp.getFreeCourseList against the test server and checks that the category
 * and name filters narrow the catalogue. It also checks that review mode, set through SmsSession,
 * limits the list to courses whose real price is 0.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeCourseModelTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Turns the callback API into a blocking call: success stores the list in an AtomicReference,
     * failure throws, and await hands back what the supplier yields once the callback has set it.
     */
    private ArrayList<FreeCourseBean> list(int categoryId, String name) throws InterruptedException {
        AtomicReference<ArrayList<FreeCourseBean>> answer = new AtomicReference<>();
        new FreeCourseModelImp().getFreeCourseList(categoryId, name, new FreeCourseInterface.OnFreeCourseListListener() {
            @Override
            public void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseList) {
                answer.set(freeCourseList);
            }

            @Override
            public void getFreeCourseListFail(String erroMsg) {
                // An error reply becomes an AssertionError instead of a quietly unset answer.
                throw new AssertionError(erroMsg);
            }
        });
        return TestServer.await(answer::get);
    }

    @Test
    public void filtersSelectFromTheCatalogue() throws Exception {
        // Category 0 with a null name is the unfiltered request. Category 11 with 数学 must give a
        // smaller, non-empty subset whose names all contain 数学.
        ArrayList<FreeCourseBean> all = list(0, null);
        ArrayList<FreeCourseBean> maths = list(11, "数学");
        assertTrue(all.size() > maths.size());
        assertTrue(maths.size() > 0);
        for (FreeCourseBean course : maths) {
            assertTrue(course.getName(), course.getName().contains("数学"));
        }

        // in app-store review mode only free courses are listed
        SmsSession.setBoolean("is_examine", true);
        for (FreeCourseBean course : list(0, null)) {
            assertEquals(0, course.getRel_price());
        }
    }
}
