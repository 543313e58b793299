/*
 * Lets each list item report its own row type, so an adapter can choose a layout for each item.
 */
package entity;

/**
 * A list item that names its row type; BaseMultiAdapter picks the row layout by it.
 */
public interface MultiTypeItem {
    int getItemType();
}
