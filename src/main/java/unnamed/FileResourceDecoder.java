/*
 * Glide decoder that accepts every File source and wraps it in a FileBackedResource without
 * reading it; width, height and options are ignored.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileResourceDecoder implements ResourceDecoder {

	public FileResourceDecoder() {
	}

	@Override
	public boolean handles(Object source, Options options) {
		// The File cast means a source of any other type throws ClassCastException instead of
		// returning false.
		return this.canHandleFile((File) source, options);
	}

	@Override
	public Resource decode(Object source, int width, int height, Options options) {
		return this.decodeFileResource((File) source, width, height, options);
	}

	public Resource decodeFileResource(File file, int width, int height, Options options) {
		return new FileBackedResource(file);
	}

	public boolean canHandleFile(File file, Options options) {
		return true;
	}
}
