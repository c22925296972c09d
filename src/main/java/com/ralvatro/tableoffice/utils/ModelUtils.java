/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralvatro.tableoffice.utils;

public class ModelUtils {
}
