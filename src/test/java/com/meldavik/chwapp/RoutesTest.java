/*
 * Scans the app's Java sources with two patterns. One collects each @Route path with the class of
 * the file that declares it, the other each argument handed to ARouter.getInstance().build(...);
 * path resolves both to a string. The test then requires at least 40 routes and that every
 * navigated path is also declared. Next it navigates each declared path from a plain Activity and
 * lists those whose started intent does not name the declaring class. The list is compared with an
 * empty one, so a single run reports every failing route.
 */
package com.meldavik.chwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.base.url.Constance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every path a class declares with @Route, and every path the code hands to ARouter's build(), reaches
 * its screen through the app's own ARouter.init (run by RvClientApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    private static final Pattern ROUTE = Pattern.compile("@Route\\(path\\s*=\\s*([^)]+)\\)");
    /**
     * Only calls chained on getInstance() match, and group 1 stops at the first ')'.
     */
    private static final Pattern BUILD = Pattern.compile("ARouter\\s*\\.getInstance\\(\\)\\s*\\.build\\(\\s*([^)]+)\\)");

    @Test
    public void everyDeclaredAndNavigatedPathOpensItsScreen() throws Exception {
        Map<String, String> declared = new TreeMap<>();
        TreeSet<String> navigated = new TreeSet<>();
        for (Path file : sources()) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher route = ROUTE.matcher(text);
            while (route.find()) {
                // Taken relative to src/main/java: com/a/B.java becomes com.a.B, the class the
                // route must open.
                String name = Paths.get("src/main/java").relativize(file).toString();
                // When a path is declared twice, the file found last wins.
                declared.put(path(route.group(1), text), name.replace(".java", "").replace('/', '.'));
            }
            Matcher build = BUILD.matcher(text);
            while (build.find()) {
                navigated.add(path(build.group(1), text));
            }
        }
        // This guards against a scan that finds almost nothing, such as one run from the wrong
        // working directory.
        assertTrue(declared.size() >= 40);
        assertTrue("navigated but not declared: " + navigated, declared.keySet().containsAll(navigated));

        // A plain Activity serves as the navigation context, so its shadow records the started
        // intent.
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, String> route : declared.entrySet()) {
            ARouter.getInstance().build(route.getKey()).navigation(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // When nothing was started, the path is reported with null.
            String opened = started == null ? null : started.getComponent().getClassName();
            if (!route.getValue().equals(opened)) {
                wrong.add(route.getKey() + " -> " + opened);
            }
        }
        assertEquals("routes that miss their screen", new ArrayList<String>(), wrong);
    }

    private static List<Path> sources() throws IOException {
        // The path is relative to the working directory; try-with-resources closes the walk
        // stream.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            return files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
    }

    /** The path an argument names: a literal, a Constance constant, or a local String variable. */
    private static String path(String argument, String text) throws Exception {
        String arg = argument.trim();
        if (arg.startsWith("\"")) {
            // Strips the quotes, so "/a/b" in quotes becomes /a/b.
            return arg.substring(1, arg.length() - 1);
        }
        if (arg.startsWith("Constance.")) {
            // substring(10) drops the ten characters of "Constance." and reads the static field of
            // that name by reflection.
            return (String) Constance.class.getField(arg.substring(10)).get(null);
        }
        // Otherwise the argument is taken as a variable, and the first String declaration of that
        // name in the same file, set from a literal, supplies the path.
        Matcher local = Pattern.compile("String\\s+" + Pattern.quote(arg) + "\\s*=\\s*\"([^\"]+)\"").matcher(text);
        // Fails with the argument's text when no such declaration exists.
        assertTrue("unresolved route argument " + arg, local.find());
        assertNotNull(local.group(1));
        return local.group(1);
    }
}
