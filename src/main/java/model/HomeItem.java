package model;

import entity.MultiTypeItem;

/**
 * A row of the store home list.
 */
public interface HomeItem extends MultiTypeItem {
    /**
     * Columns the row takes when the list is a grid.
     */
    int getSpanSize();
}
