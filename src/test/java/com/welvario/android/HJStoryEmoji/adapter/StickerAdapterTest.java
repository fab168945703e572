/*
 * Puts two stickers in a StickerAdapter, one whose PNG is copied into files/assets and one whose
 * file does not exist, then checks that the first cell shows an image, that the same cell is
 * reused for the second, that it handles clicks, and that the count is two.
 */
package com.welvario.android.HJStoryEmoji.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvario.android.HJStoryEmoji.R;

import com.welvario.android.HJStoryEmoji.model.RegStickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** StickerAdapter binds a clickable thumbnail cell per sticker, with its downloaded PNG, and recycles cells. */
@RunWith(RobolectricTestRunner.class)
public class StickerAdapterTest {

    @Test
    public void bindsAndRecyclesClickableCells() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File assets = new File(ctx.getFilesDir(), "assets"); // where DownloadServiceNew unzips packs
        assets.mkdirs();
        // Copies a bundled image so that the first sticker has a real file on disk.
        Files.copy(ctx.getAssets().open("HappyFaces/happy_smile.png"), new File(assets, "happy_smile.png").toPath());
        ArrayList<RegStickers> list = new ArrayList<RegStickers>();
        // The second name contains an apostrophe and extra dots and has no file, so binding it
        // covers a missing image and an unusual name.
        for (String f : new String[] {"happy_smile.png", "it's.big.gif"}) {
            RegStickers s = new RegStickers();
            s.setAssetFile(f);
            list.add(s);
        }
        StickerAdapter adapter = new StickerAdapter(ctx, list);
        FrameLayout parent = new FrameLayout(ctx);
        View cell = adapter.getView(0, null, parent);
        assertNotNull(((ImageView) cell.findViewById(R.id.thumb)).getDrawable());
        // Passing the cell as convertView must return that same cell, bound to the second sticker.
        assertSame(cell, adapter.getView(1, cell, parent));
        assertTrue(cell.performClick());
        assertEquals(2, adapter.getCount());
    }
}
