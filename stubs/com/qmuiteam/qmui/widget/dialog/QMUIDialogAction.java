/*
 * Stand-in for QMUI's QMUIDialogAction (QMUI is served only in an androidx line that cannot sit
 * beside the support library): one button of a QMUIDialog.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    final String text;
    final int prop;
    final ActionListener listener;

    public QMUIDialogAction(String text, int prop, ActionListener listener) {
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }
}
