package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Horizontal scroll pane of pages as wide as itself, that settles on a whole page after a drag or
 * fling.
 */
public class PagedScrollPane extends ScrollPane {

    private final Table content;
    private float pageSpacing;
    private boolean wasMoving;

    public PagedScrollPane() {
        super(null);
        content = new Table();
        setActor(content);
    }

    public void addPages(Actor... pages) {
        for (Actor page : pages) {
            content.add(page).expandY().fillY();
        }
    }

    public void setPageSpacing(float pageSpacing) {
        this.pageSpacing = pageSpacing;
        content.defaults().space(pageSpacing);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        boolean moving = isPanning() || isDragging() || isFlinging();
        if (wasMoving && !moving) {
            scrollToPage();
        }
        wasMoving = moving;
    }

    @Override
    public void layout() {
        for (Cell cell : content.getCells()) {
            cell.width(getWidth());
        }
        content.invalidate();
        super.layout();
    }

    /**
     * Settles on the page nearest to the scroll position and returns its index, or -1 when there
     * is no page.
     */
    public int scrollToPage() {
        int pages = content.getCells().size;
        if (pages == 0) {
            return -1;
        }
        int page = MathUtils.clamp(Math.round(getScrollX() / getPageWidth()), 0, pages - 1);
        scrollToPage(page);
        return page;
    }

    public void scrollToPage(int page) {
        setScrollX(page * getPageWidth());
    }

    /**
     * Moves one page to the left, or to the right.
     */
    public void scrollTo(boolean left) {
        int page = Math.round(getScrollX() / getPageWidth());
        scrollToPage(left ? page - 1 : page + 1);
    }

    private float getPageWidth() {
        return getWidth() + pageSpacing;
    }
}
