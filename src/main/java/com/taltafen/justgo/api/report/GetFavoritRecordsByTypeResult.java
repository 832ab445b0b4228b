/*
 * Maps the favorite-records reply: each favoriteRecord element under result becomes one
 * FavoriteRecord in a list that starts out empty.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;

@XMLObject("//result")
public class GetFavoritRecordsByTypeResult {
	@XMLField("favoriteRecord")
	public List<FavoriteRecord> favoriteRecordList = new ArrayList<FavoriteRecord>();

}
