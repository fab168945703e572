package com.welvario.android.HJStoryEmoji.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welvario.android.HJStoryEmoji.model.RegStickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 20: StickerAdapter binds a clickable thumbnail cell per sticker and recycles cells. */
@RunWith(RobolectricTestRunner.class)
public class StickerAdapterTest {

    @Test
    public void bindsAndRecyclesClickableCells() {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<RegStickers> list = new ArrayList<RegStickers>();
        for (String f : new String[] {"happy_smile.png", "it's.big.gif"}) {
            RegStickers s = new RegStickers();
            s.setAssetFile(f);
            list.add(s);
        }
        StickerAdapter adapter = new StickerAdapter(ctx, list);
        FrameLayout parent = new FrameLayout(ctx);
        View cell = adapter.getView(0, null, parent);
        assertSame(cell, adapter.getView(1, cell, parent));
        assertTrue(cell.performClick());
        assertEquals(2, adapter.getCount());
    }
}
