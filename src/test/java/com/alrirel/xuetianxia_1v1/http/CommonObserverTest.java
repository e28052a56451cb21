/*
 * Checks how CommonObserver maps the server envelope to callbacks. A code among those given to the
 * constructor reaches onSuccess with its result, code and pagination counts. Any other code, or a
 * stream error, reaches onFailure with a message, and onComplete ends in onFinish. Recorder logs
 * each callback as a string, so order and arguments are compared in one assertion.
 */
package com.alrirel.xuetianxia_1v1.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.example.chenzhe.demo.rxjava.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonObserverTest {

    /** Records what the observer hands on. */
    private static class Recorder extends CommonObserver<String> {
        final List<String> calls = new ArrayList<>();

        Recorder(int... codes) {
            // The codes passed here are the ones the observer treats as success.
            super(codes);
        }

        @Override
        public void onSuccess(String result, int code, int total, int total_page, int per_page, int current_page) {
            calls.add("success " + result + " " + code + " " + total + "/" + total_page + "/" + per_page + "/" + current_page);
        }

        @Override
        public void onFailure(String message) {
            calls.add("failure " + message);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void listedCodeSucceedsWithPaginationOrZeros() {
        Recorder observer = new Recorder(1, 2);
        CommonResponseBean.Pagination page = new CommonResponseBean.Pagination();
        page.setTotal(25);
        page.setTotal_page(3);
        page.setPer_page(10);
        page.setCurrent_page(2);
        // Code 2 is listed, so the pagination values 25/3/10/2 are passed through in that order.
        observer.onNext(new CommonResponseBean<>(2, "ok", page, "paged"));
        // A null pagination yields zeros for all four counts rather than an exception.
        observer.onNext(new CommonResponseBean<>(1, "ok", null, "plain"));
        observer.onComplete();
        assertEquals(List.of("success paged 2 25/3/10/2", "success plain 1 0/0/0/0", "finish"), observer.calls);
    }

    @Test
    public void otherCodeAndErrorsFailWithTheMessage() {
        Recorder observer = new Recorder(1);
        // -1001 is not listed, so it fails; the message must contain both the code and the
        // server's text, checked with contains rather than an exact string.
        observer.onNext(new CommonResponseBean<>(-1001, "已被占用", null, "x"));
        // An exception becomes a failure prefixed 数据错误：; neither path records finish, as the size
        // of 2 confirms.
        observer.onError(new java.io.IOException("boom"));
        assertEquals(2, observer.calls.size());
        assertTrue(observer.calls.get(0), observer.calls.get(0).contains("code = -1001") && observer.calls.get(0).contains("已被占用"));
        assertEquals("failure 数据错误：boom", observer.calls.get(1));
    }
}
