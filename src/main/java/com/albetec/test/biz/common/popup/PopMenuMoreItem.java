/*
 * Holds one pop-up menu entry's display text, fixed when it is built.
 */
package com.albetec.test.biz.common.popup;

/**
 * 顶部三个点弹出菜单的一项
 */
public class PopMenuMoreItem {
    private final String text;

    public PopMenuMoreItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
