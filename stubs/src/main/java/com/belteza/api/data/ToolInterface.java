/*
 * Stand-in for the host application's API (com.belteza.api.data.ToolInterface), which can't be
 * had: the methods that the fxoverlays tools implement.
 */
package com.belteza.api.data;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

public interface ToolInterface {

    String getToolName();

    String getEnglishToolName();

    boolean isToggle();

    boolean isExclusive();

    boolean getActive();

    void setActive(boolean newValue);

    void addPropertyChangeListener(PropertyChangeListener listener);

    Icon getIcon();

    List<ToolInterface> getSubTools();

    String getLicense();
}
