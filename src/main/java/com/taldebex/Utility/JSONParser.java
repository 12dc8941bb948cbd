package com.taldebex.Utility;

/**
 * Held by GetAllCategories while it loads; the parsing itself is done with org.json.
 */
public class JSONParser {
}
