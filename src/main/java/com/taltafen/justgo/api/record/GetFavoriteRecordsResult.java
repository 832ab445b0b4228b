/*
 * Maps each favoriteRecord element directly under the result element of a favorite-records
 * response into a FavoriteRecord list.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;

@XMLObject("//result")
public class GetFavoriteRecordsResult {

    @XMLField("favoriteRecord")
    public List<FavoriteRecord> favoriteRecords = new ArrayList<>();
}
