/*
 * Lets a list element supply the text that ITextAdapter shows for it.
 */
package com.alralor.dialog;

/**
 * 对话框实现的接口
 */
public interface IText {
    String getText();
}
