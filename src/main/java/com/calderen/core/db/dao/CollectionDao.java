/*
 * Declares the collection storage operations and builds insertPromotedCollections from two of
 * them: an insert that skips existing rows, followed by an update.
 */
package com.calderen.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.calderen.core.api.main.model.Collection;

import java.util.List;

public abstract class CollectionDao {
    public abstract DataSource.Factory<Integer, Collection> getCollections();

    public abstract void clearAll();

    public abstract LiveData<List<Collection>> getPromotedCollections();

    public abstract void insertCollections(List<Collection> collections);

    protected abstract void insertCollectionsIgnore(List<Collection> items);

    public abstract int updateCollection(Collection item);

    public abstract void updateCollections(List<Collection> items);

    /**
     * The ignore-insert first makes sure each promotion has a row, so the update that follows can
     * overwrite it; rows already present are updated in place rather than replaced.
     */
    public void insertPromotedCollections(List<Collection> promotions) {
        insertCollectionsIgnore(promotions);
        updateCollections(promotions);
    }
}
