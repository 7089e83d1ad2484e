/*
 * ids() scans an R file's text with one regex into a map of type.name to hex id. The test compares
 * the generated file, whose path comes from the aapt.r property, against the committed one.
 * Entries found only in the committed file are allowed.
 */
package com.teldabex.silingnongpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt packages has the id that the committed R.java gives it. */
public class ResourceIdsTest {

    /**
     * A class line sets the current type. An int line written as name=0x… with lowercase hex
     * records an id. int[] arrays never match.
     */
    private static final Pattern ID = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);");

    private static Map<String, String> ids(String path) throws Exception {
        Map<String, String> ids = new HashMap<String, String>();
        Matcher m = ID.matcher(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        // Keys join the latest class name and the field, e.g. drawable.white_dot; the outer "class
        // R {" line is replaced by the first inner class.
        String type = "";
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else {
                ids.put(type + "." + m.group(2), m.group(3));
            }
        }
        return ids;
    }

    @Test
    public void packagedIdsMatchCommittedR() throws Exception {
        Map<String, String> committed = ids("src/main/java/com/teldabex/silingnongpin/R.java");
        Map<String, String> packaged = ids(System.getProperty("aapt.r"));
        // Stops an empty or unparsable generated file from passing with zero comparisons.
        assertTrue(packaged.size() > 0);
        for (Map.Entry<String, String> e : packaged.entrySet()) {
            // A key missing from the committed file compares null with the packaged id and fails,
            // naming the key.
            assertEquals(e.getKey(), committed.get(e.getKey()), e.getValue());
        }
    }
}
