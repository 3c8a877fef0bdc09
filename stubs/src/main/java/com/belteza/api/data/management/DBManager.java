/*
 * Stand-in for the host application's API (com.belteza.api.data.management.DBManager), which can't
 * be had: it holds the current project, which the host replaces on New and Open.
 */
package com.belteza.api.data.management;

public final class DBManager {

    private static DBProject currentProject = new DBProject();

    private DBManager() {
    }

    public static DBProject getCurrentProject() {
        return currentProject;
    }

    /** Called by the host when it starts or opens a project. */
    public static void setCurrentProject(DBProject project) {
        currentProject = project;
    }
}
