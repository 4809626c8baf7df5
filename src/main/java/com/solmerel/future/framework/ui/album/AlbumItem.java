/*
 * Holds one album entry's id, name, time and path, set once by the constructor and only read back
 * through getters, since no setter exists.
 */
package com.solmerel.future.framework.ui.album;

public class AlbumItem {
	private long id;
	private String name;
	private long time;
	private String path;

	public AlbumItem(long id, String name, long time, String path) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public long getTime() {
		return time;
	}

}
