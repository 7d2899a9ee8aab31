/*
 * Cache whose entry sizes come from the owning Parser's getSizeOf, so each parser decides how its
 * values are measured.
 */
package jp.talveren.assetloader;

import jp.talveren.assetloader.cache.Cache;

class ParserSizeCache extends Cache{

	final Parser owner;

	ParserSizeCache(Parser owner) { 
		this.owner = owner; 
	}
	
	@Override
	public int getSizeOf(Object value) {
		return owner.getSizeOf(value);
	}
	
}
