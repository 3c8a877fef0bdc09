/*
 * Stand-in for the host application's API (com.belteza.api.data.management.DBProject), which can't
 * be had: a project's string properties. getProperty returns null for a key the project doesn't
 * hold, and the host reads and writes the whole project as a java.util.Properties file.
 */
package com.belteza.api.data.management;

import java.util.Properties;

public class DBProject extends Properties {
}
