package com.obmebex.gdx.jade;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.widget.TableLayout;

import java.util.List;

/**
 * Builds tables of entities.
 */
public class TableLayoutUtils {

    /**
     * A table of the entities in order, the given number of columns wide.
     */
    public TableLayout createTable(List<? extends Entity> entities, int columns, float rowMargin, float columnMargin) {
        TableLayout table = new TableLayout(columns, rowMargin, columnMargin);
        for (Entity entity : entities) {
            table.addChild(entity);
        }
        return table;
    }
}
