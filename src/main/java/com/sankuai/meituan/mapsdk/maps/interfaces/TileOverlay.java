/*
 * Tile layer element with cache clearing, reload and a disk cache directory, plus the IMapElement
 * id, removal and z-index.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface TileOverlay extends IMapElement {
	void clearTileCache();

	void reload();
	
    void setDiskCacheDir(String path);
    
    @Override
    public String getId();

	@Override
	void remove();
	
	@Override
	public void setZIndex(float zIndex);
}
