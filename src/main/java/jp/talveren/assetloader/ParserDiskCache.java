/*
 * Adapts a Parser to DiskCache: writing a cached file hands the value and output stream to the
 * parser's write, and reading one parses the stream with the parser's read.
 */
package jp.talveren.assetloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.cache.DiskCache;

class ParserDiskCache extends DiskCache{
	
	final Parser owner;
	
	ParserDiskCache(Parser owner, String diskCacheDirectory) {
		super(diskCacheDirectory);
		this.owner = owner;
	}
	
	@Override
	public void writeToFile(String resourceAddress, Object extParams, OutputStream writeToBuffer, Object valueToWrite) {
		owner.write(resourceAddress,extParams,writeToBuffer,valueToWrite);
	}
	
	@Override
	public Object readFromFile(String resourceAddress, Object externalParams, InputStream readFromBuffer) throws IOException {
		// Reads are tagged SOURCE_SDCARD, so the parser can tell a disk-cache read from an asset,
		// memory-cache or network one.
		return owner.read(AssetLoader.SOURCE_SDCARD, resourceAddress, externalParams, readFromBuffer);
	}
}
