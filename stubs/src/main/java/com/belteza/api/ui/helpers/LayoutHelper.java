/*
 * Stand-in for the host application's LayoutHelper (com.belteza.api.ui.helpers.LayoutHelper), which
 * can't be had: the toolbar name that tools are placed on, the editor area where setEditor shows a
 * tool's panel, and the redraw that the host window hooks its view to.
 */
package com.belteza.api.ui.helpers;

import com.belteza.api.data.ToolInterface;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class LayoutHelper {

    public static final String TOOLBAR_EXPOITATION = "Exploitation";

    /** The host window's editor area; setEditor shows one panel at a time in it. */
    public static final JPanel EDITOR_AREA = new JPanel(new BorderLayout());

    /** What forceRedraw runs: the host window sets it to bring its view up to date. */
    public static Runnable redraw = () -> {
    };

    private LayoutHelper() {
    }

    /** Shows the tool's editor panel in the editor area, or takes it away. */
    public static void setEditor(boolean show, JPanel editor, ToolInterface tool) {
        if (show) {
            EDITOR_AREA.removeAll();
            EDITOR_AREA.add(editor, BorderLayout.CENTER);
        } else {
            EDITOR_AREA.remove(editor);
        }
        EDITOR_AREA.revalidate();
        EDITOR_AREA.repaint();
    }

    public static void forceRedraw() {
        redraw.run();
    }
}
