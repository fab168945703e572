/*
 * Groups a pack's assets into three lists of RegStickers, for stickers, GIFs and emoji; the fields
 * are public and can also be reached through accessors.
 */
package com.welvario.android.HJStoryEmoji.model;

import java.util.ArrayList;

public class RegAssets {
    public ArrayList<RegStickers> Stickers;
    public ArrayList<RegStickers> Gifs;
    public ArrayList<RegStickers> Emoji;


    public ArrayList<RegStickers> getStickers() {
        return Stickers;
    }

    public void setStickers(ArrayList<RegStickers> Stickers) {
        this.Stickers = Stickers;
    }

    /**
     * These accessors read and write the field Emoji even though their names are plural, so code
     * that uses the field directly must use the singular name.
     */
    public ArrayList<RegStickers> getEmojis() {
        return Emoji;
    }

    public void setEmojis(ArrayList<RegStickers> Emojis) {
        this.Emoji = Emojis;
    }

    public ArrayList<RegStickers> getGifs() {
        return Gifs;
    }

    public void setGifs(ArrayList<RegStickers> Gifs) {
        this.Gifs = Gifs;
    }

}
