package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Children in rows of a fixed number of columns, row by row from the top left, each centred in
 * a cell as large as the largest child, with margins between rows and between columns.
 */
public class TableLayout extends Entity {

    private final int columns;
    private final float rowMargin;
    private final float columnMargin;

    public TableLayout(int columns, float rowMargin, float columnMargin) {
        this.columns = columns;
        this.rowMargin = rowMargin;
        this.columnMargin = columnMargin;
    }

    @Override
    public void addChild(Entity child) {
        super.addChild(child);
        float cellWidth = 0;
        float cellHeight = 0;
        for (Entity e : children) {
            cellWidth = Math.max(cellWidth, e.getWidth());
            cellHeight = Math.max(cellHeight, e.getHeight());
        }
        int n = children.size();
        int cols = Math.min(n, columns);
        int rows = (n + columns - 1) / columns;
        setSize(cols * cellWidth + (cols - 1) * columnMargin, rows * cellHeight + (rows - 1) * rowMargin);
        for (int i = 0; i < n; i++) {
            Entity e = children.get(i);
            int row = i / columns;
            int col = i % columns;
            e.setPosition(col * (cellWidth + columnMargin) + (cellWidth - e.getWidth()) / 2,
                    height - (row + 1) * cellHeight - row * rowMargin + (cellHeight - e.getHeight()) / 2);
        }
    }
}
