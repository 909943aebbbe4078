/*
 * Loads File models as Files: handles accepts any file, and buildLoadData wraps the File in a
 * FileFetcher, ignoring width, height and options.
 */
package files;

import java.io.File;

import load.LoadOptions;
import load.ResourceLoader;

import engine.LoadedResource;

public class FileModelLoader implements ResourceLoader<File, File> {
    @Override
    public LoadedResource<File> buildLoadData(File model, int width, int height, LoadOptions options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(File file, LoadOptions config) {
        return true;
    }
}
