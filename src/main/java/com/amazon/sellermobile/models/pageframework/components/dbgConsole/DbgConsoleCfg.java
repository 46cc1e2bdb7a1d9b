/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.amazon.sellermobile.models.pageframework.components.dbgConsole;

public class DbgConsoleCfg {
}
