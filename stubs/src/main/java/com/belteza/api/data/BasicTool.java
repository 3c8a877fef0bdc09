/*
 * Stand-in for the host application's API (com.belteza.api.data.BasicTool), which can't be had: a
 * tool whose name, icon and active state it keeps itself, and whose listeners it keeps in pcs.
 */
package com.belteza.api.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class BasicTool implements ToolInterface {

    private final String name;

    private final boolean toggle;

    private final boolean exclusive;

    protected Icon icon;

    protected boolean active;

    protected final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    public BasicTool(String name, Icon icon, boolean toggle, boolean exclusive) {
        this.name = name;
        this.icon = icon;
        this.toggle = toggle;
        this.exclusive = exclusive;
    }

    public String getToolName() {
        return name;
    }

    public String getEnglishToolName() {
        return name;
    }

    public boolean isToggle() {
        return toggle;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean newValue) {
        boolean oldValue = active;
        active = newValue;
        pcs.firePropertyChange("active", oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public Icon getIcon() {
        return icon;
    }

    public List<ToolInterface> getSubTools() {
        return new ArrayList<ToolInterface>();
    }

    public String getLicense() {
        return "";
    }
}
