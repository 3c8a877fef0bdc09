/*
 * Stand-in for the host application's API (com.belteza.api.data.management.DBProjectObject), which
 * can't be had: what the host calls on every such service when it saves, opens or starts a project.
 */
package com.belteza.api.data.management;

public interface DBProjectObject {

    /** Writes this object's values into the current project. */
    void save();

    /** Reads this object's values back from the current project. */
    void load();

    /** Puts this object's values back to their defaults for a new project. */
    void reset();
}
