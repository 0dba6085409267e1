/*
 * Declares an empty utility class with no fields or methods.
 */
package tech.jalrovel.yjxy.utils;

public class MapUtils {
}
