/*
 * Stand-in for the host application's API (com.belteza.api.Api), which can't be had. It holds only
 * the members that the fxoverlays bundle calls.
 */
package com.belteza.api;

import java.awt.Image;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public final class Api {

    /** Side of a square toolbar or menu button icon, in pixels. */
    private static final int BUTTON_ICON_SIZE = 24;

    private Api() {
    }

    /**
     * The service properties under which a tool is registered to go on the named menu; the host
     * reads the "menu" property.
     */
    public static Dictionary<String, ?> addMenuComponent(String menu, boolean unused) {
        return component("menu", menu);
    }

    /**
     * The service properties under which a tool is registered to go on the named toolbar; the host
     * reads the "toolbar" property.
     */
    public static Dictionary<String, ?> addToolbarComponent(String toolbar, boolean unused) {
        return component("toolbar", toolbar);
    }

    /** The icon scaled to button size. */
    public static ImageIcon resizeIcon(ImageIcon icon) {
        return new ImageIcon(icon.getImage().getScaledInstance(BUTTON_ICON_SIZE, BUTTON_ICON_SIZE, Image.SCALE_SMOOTH));
    }

    private static Dictionary<String, ?> component(String key, String name) {
        Hashtable<String, Object> properties = new Hashtable<>();
        properties.put(key, name);
        return properties;
    }
}
