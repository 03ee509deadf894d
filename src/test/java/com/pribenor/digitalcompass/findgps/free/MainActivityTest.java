package com.pribenor.digitalcompass.findgps.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentCompass;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentMap;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentWeather;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheThreeScreensBound() throws Exception {
        MainActivity activity = StartApp.launch().get();
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, screens.size());
        Class<?>[] kinds = {FragmentCompass.class, FragmentMap.class, FragmentWeather.class};
        int[] boundViews = {R.id.tvNumDirection, R.id.tvHanding, R.id.tv_city};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], screens.get(i).getClass());
            assertNotNull(screens.get(i).getView().findViewById(boundViews[i]));
        }
        assertEquals("45", ((TextView) activity.findViewById(R.id.tvNumDirection)).getText().toString());
    }
}
