/*
 * Loads the system partition's build.prop into a Properties table once, when open() constructs the
 * reader. It then answers key lookups from that snapshot; read failures surface as IOException
 * from open().
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {
    private final Properties props = new Properties();

    private BuildPropReader() throws IOException {
        // try-with-resources closes the stream even when load throws.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            this.props.load(in);
        }
    }

    public String getProperty(String key, String defaultValue) {
        return this.props.getProperty(key, defaultValue);
    }

    public static BuildPropReader open() throws IOException {
        return new BuildPropReader();
    }
}
