package com.miterex.sdk.internal.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miterex.sdk.uisdk.adapter.SpinnerAdapterForZipCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipCodeAdapterTest {

    @Test
    public void callingCodesComeFromTheShippedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        SpinnerAdapterForZipCode codes = new SpinnerAdapterForZipCode(context, android.R.layout.simple_spinner_item);
        // The count and the indexes below depend on the rows of the shipped database; adding a row
        // shifts them.
        assertEquals(242, codes.getCount());
        assertEquals("Afghanistan(+93)", ((TextView) codes.getDropDownView(0, null, parent)).getText().toString());
        // The closed spinner shows only the digits, while the drop-down row shows the country and
        // the "+" code.
        assertEquals("95", codes.getView(145, null, parent).getText().toString());
        assertEquals("Myanmar(+95)", ((TextView) codes.getDropDownView(145, null, parent)).getText().toString());
    }
}
