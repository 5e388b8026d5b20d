/*
 * Identifies one rendered piece of a page by page, row, column, level and scale, and carries its
 * pixel width and height. Render listeners receive tiles as the keys of their bitmap maps.
 */
package com.cyvivik.android.lib.pagesview;

public class Tile {
	private int page;
	private int column;
	private int row;
	private int level;
	private int width;
	private int height;
	private int scale;
	/**
	 * hashCode returns this field as is, and equals requires it to match. The constructor never
	 * sets it, so it stays 0 unless something assigns it.
	 */
	int hash;
	
	public Tile (int page, int row, int column, int level, int scale, int width, int height) {
		this.width = width;
		this.height = height;
		this.page = page;
		this.row = row;
		this.column = column;
		this.level = level;
		this.scale = scale;
		
	}
	
	@Override
	public String toString () {
		return "Tile(" + page + ", " + row + ", " + column + ", " + level + ", " + scale +  ")";
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof Tile) {
			final Tile o = (Tile) other;
			// Width and height are not compared, so tiles that differ only in size are equal.
			return this.hash == o.hash && this.page == o.page && this.row == o.row && this.column == o.column && this.level == o.level && this.scale == o.scale;
		} else {
			return false;
		}
	}
	
	public int getPage () {
		return page;
	}
	
	public int getColumn () {
		return column;
	}
	
	public int getLevel () {
		return level;
	}
	public int getRow () {
		return row;
	}
	
	public int getScale () {
		return scale;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight () {
		return height;
	}
}
