/*
 * Wraps a public list of RegPack entries in a field named Apps.
 */
package com.welvario.android.HJStoryEmoji.model;

import java.util.ArrayList;

public class JsonFileString {
    public ArrayList<RegPack> Apps;
}
