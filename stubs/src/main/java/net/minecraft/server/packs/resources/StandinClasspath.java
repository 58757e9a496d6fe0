// Stand-in for Minecraft's net.minecraft.server.packs.resources.StandinClasspath, written from the mod's calls; not the game's code.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

// Stand-in helper (no game counterpart): lists the resource files under a prefix on the classpath (dirs and jars).
public final class StandinClasspath {
    private StandinClasspath() {}

    public static Map<String, byte[]> list(String prefix) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        Set<String> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(new File(e).getAbsolutePath());
        try {
            Enumeration<URL> urls = StandinClasspath.class.getClassLoader().getResources(prefix);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                String s = u.toString();
                if (s.startsWith("file:")) {
                    Path p = Paths.get(u.toURI());
                    for (String part : prefix.split("/")) if (!part.isEmpty()) p = p.getParent();
                    roots.add(p.toFile().getAbsolutePath());
                }
                else if (s.startsWith("jar:file:")) roots.add(Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI()).toFile().getAbsolutePath());
            }
        } catch (Exception ignored) { }
        for (String root : roots) {
            File f = new File(root);
            try {
                if (f.isDirectory()) {
                    Path base = f.toPath(), dir = base.resolve(prefix);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> w = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) w.filter(Files::isRegularFile)::iterator)
                            out.putIfAbsent(base.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                    }
                } else if (f.isFile() && root.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(f)) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.isDirectory() && je.getName().startsWith(prefix))
                                try (InputStream in = jar.getInputStream(je)) { out.putIfAbsent(je.getName(), in.readAllBytes()); }
                        }
                    }
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return out;
    }
}
