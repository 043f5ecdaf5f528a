/*
 * Reads the two AAR path lists Maven wrote under target and unpacks each AAR in the test list into
 * its own numbered directory. It copies the AAR's classes.jar and libs jars into target/classes or
 * target/test-classes according to scope. Compile-scope AARs whose res holds files each add an -S
 * directory and their manifest package to a single aapt run, which writes the R sources and the
 * resource apk. The Robolectric properties file is written only after aapt succeeds, because a
 * non-zero exit throws before it.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: unpacks the AARs that Maven resolved (their classes onto the class
 * paths, their res/ for aapt), runs Debian's aapt to make the R classes and the binary resource apk, and writes
 * the config with which Robolectric finds the manifest and the resources.
 */
public class AndroidPrep {

    /**
     * Passed to aapt with -I so app and library resources can refer to android: framework
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        List<String> compile = read(target.resolve("aar-compile.txt"));
        List<String> test = read(target.resolve("aar-test.txt"));

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int n = 0;
        for (String aar : test) {
            // The counter prefix keeps AARs with the same file name apart, e.g. a/x.aar and
            // b/x.aar unpack to 0-x.aar and 1-x.aar.
            Path dir = target.resolve("aar").resolve((n++) + "-" + Path.of(aar).getFileName());
            unzip(Files.newInputStream(Path.of(aar)), dir);
            // Only test-list AARs are unpacked; membership in the compile list decides where their
            // classes go and whether their res is used.
            Path classes = target.resolve(compile.contains(aar) ? "classes" : "test-classes");
            if (Files.exists(dir.resolve("classes.jar"))) {
                unzip(Files.newInputStream(dir.resolve("classes.jar")), classes);
            }
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    // The cast lets for-each walk the stream, which the try then closes.
                    for (Path jar : (Iterable<Path>) jars::iterator) {
                        unzip(Files.newInputStream(jar), classes);
                    }
                }
            }
            Path res = dir.resolve("res");
            if (compile.contains(aar) && Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res.toString());
                // Takes the first package="..." attribute; without one the res still goes to aapt,
                // but no extra R package is added for it.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        // These two are added whatever the AARs hold; the set keeps one copy if an AAR already
        // supplied either.
        packages.add("com.alralor.dialog");
        packages.add("com.wt.calendarcard");

        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("android/resources.ap_");
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        // -m places R.java under package directories in -J, and --auto-add-overlay lets later -S
        // directories add resources the earlier ones lack; the app's own res is listed first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // --extra-packages makes aapt write an R class with the same ids for each listed package,
        // the names joined by colons.
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric looks up com/android/tools/test_config.properties on the test class path, so
        // the file goes under test-classes.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.teldero.hxgtpolice\n");
    }

    /**
     * Splits on the platform path separator after trimming and drops empty pieces, so an empty
     * file gives an empty list.
     */
    static List<String> read(Path file) throws IOException {
        List<String> paths = new ArrayList<>();
        for (String path : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Each entry is resolved under dir and replaces any existing file, so a later jar overwrites
     * the same class from an earlier one; closing the ZipInputStream also closes in.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in, StandardCharsets.UTF_8)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                Path out = dir.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only up to the end of the current entry.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
