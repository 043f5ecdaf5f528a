/*
 * Only declares a callback that takes the shown state and the keyboard height.
 */
package com.teldero.hxgtpolice.view;

/**
 * 软键盘显示/隐藏监听
 */
public class KeyboardVisibilityDetector {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isShow, int keyboardHeight);
    }
}
