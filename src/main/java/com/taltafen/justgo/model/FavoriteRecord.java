/*
 * A record saved to the user's favorites, mapped from a favoriteRecord element. It holds its
 * category, the time it was saved and the full record, and it can be selected and colored in a
 * list.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

/**
 * 个人收藏库，对应棋谱库
 */
@XMLObject("//favoriteRecord")
public class FavoriteRecord extends SelectableWithColorListEntry {

    @XMLField("category")
    public int category;
    @XMLField("favoriteTime")
    public String favoriteTime;
    @XMLField("record")
    public Record record = new Record();

    /** 编辑模式全部选中 */
    public boolean ifChoseAll;

    public FavoriteRecord() {
    }
}
