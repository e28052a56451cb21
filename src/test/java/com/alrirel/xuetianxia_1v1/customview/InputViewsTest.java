/*
 * Robolectric tests of two custom input views, built directly with an empty attribute set. The
 * code box must report the full code exactly once, and the switch must report each toggle.
 */
package com.alrirel.xuetianxia_1v1.customview;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeBoxReportsTheWholeCodeOnceTheLastDigitIsTyped() {
        CodeEditText code = new CodeEditText(context, Robolectric.buildAttributeSet().build());
        List<String> finished = new ArrayList<>();
        code.setOnTextFinishListener((cs, length) -> finished.add(cs + "/" + length));
        // Five digits do not complete the code, so the listener stays silent until the sixth; the
        // seventh is refused, so no second report follows.
        code.setText("12345");
        code.append("6");
        code.append("7"); // a seventh digit is not taken
        assertEquals(List.of("123456/6"), finished);
    }

    @Test
    public void switchTogglesOnEachClickAndReports() {
        SwitchButton button = new SwitchButton(context, Robolectric.buildAttributeSet().build());
        List<Boolean> states = new ArrayList<>();
        button.setmOnCheckedChangeListener(states::add);
        // setChecked(true) adds nothing to states, so only clicks report: the first turns true
        // into false, the second turns it back to true.
        button.setChecked(true);
        button.performClick();
        button.performClick();
        assertEquals(List.of(false, true), states);
    }
}
