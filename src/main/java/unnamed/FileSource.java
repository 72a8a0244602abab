/*
 * Gives access to a File together with a name string.
 */
package unnamed;

import java.io.File;

public interface FileSource {
    File getFile();
    String getName();
}
